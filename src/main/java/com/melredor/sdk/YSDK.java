/*
 * Wraps Tencent YSDK for MLSDK. login starts YSDK's QQ login, or goes straight to the server check
 * once LoginSuc is set. pay remembers the order and starts YSDK's recharge; chargeWhenPaySuccess
 * later posts the charge and queues the order for polling. init registers YSDKCallback for YSDK's
 * notices. The send helpers post UI work to MLSDK's handler, so MLSDK.init must have run first.
 */
package com.melredor.sdk;

import com.melredor.sdk.manling.OrderFind;
import com.melredor.sdk.utils.MLHttpUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.api.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * The YSDK channel: drives Tencent's YSDK for login and pay, and hands its answers to MLSDK.
 */
public class YSDK {
    enum SDKState { StateDefault, StateLogin }

    /**
     * StateLogin from login until letUserLogin, and StateDefault otherwise.
     */
    static SDKState state = SDKState.StateDefault;
    /**
     * Static across instances: while true, login skips YSDK and re-verifies the stored record;
     * only logout clears it here.
     */
    static boolean LoginSuc;
    private static final YSDK instance = new YSDK();

    private YSDKCallback callback;
    private String orderId;
    private int amount;
    Thread pollThread;

    public static YSDK getInstance() {
        return instance;
    }

    /** Registers YSDKCallback as YSDK's user, Bugly and anti-addiction listener; pay passes it to recharge. */
    void init() {
        callback = new YSDKCallback();
        YSDKApi.setUserListener(callback);
        YSDKApi.setBuglyListener(callback);
        YSDKApi.setAntiAddictListener(callback);
    }

    void login() {
        state = SDKState.StateLogin;
        if (LoginSuc) {
            letUserLogin();
        } else {
            YSDKApi.login(ePlatform.QQ);
        }
    }

    /** Verifies YSDK's login record with the server. */
    void letUserLogin() {
        state = SDKState.StateDefault;
        new LoginVerifyCallback(MLSDK.getInstance()).execute();
    }

    /** Logs out of YSDK; type 1 reports a login failure to the game, 0 its logout. */
    void logout(int type) {
        LoginSuc = false;
        YSDKApi.logout();
        if (type == 1) {
            MLSDK.getInstance().onResult(5, "login failed");
        } else {
            MLSDK.getInstance().onLogout();
        }
    }

    void showTip(String text) {
        send(32, text);
    }

    void showDiffLogin() {
        send(30, "当前登录账号与拉起账号不一致，是否切换账号？");
    }

    void sendResult(String result) {
        send(33, result);
    }

    private void send(int what, String text) {
        // The message carries the code (30 switch prompt, 32 tip, 33 result) and the text; handler
        // is null before MLSDK.init.
        MLSDK.getInstance().handler.obtainMessage(what, text).sendToTarget();
    }

    /** The login record as the server's params. */
    Map<String, Object> loginParams() {
        UserLoginRet ret = new UserLoginRet();
        // getLoginRecord fills ret in place, so the params reflect YSDK's current record, whatever
        // it holds.
        YSDKApi.getLoginRecord(ret);
        Map<String, Object> params = new HashMap<>();
        params.put("openId", ret.open_id);
        params.put("token", ret.access_token);
        params.put("platform", ret.platform);
        params.put("channelId", MLSDK.getInstance().getCurrChannel() + "");
        return params;
    }

    void pay(String orderId, int amount) {
        // Kept for chargeWhenPaySuccess; a second pay before the first's success replaces them.
        this.orderId = orderId;
        this.amount = amount;
        YSDKApi.recharge("1", Integer.toString(amount), callback);
    }

    /** Posts the charge, then polls the order until the server confirms it. */
    void chargeWhenPaySuccess() {
        MLSDK sdk = MLSDK.getInstance();
        // The order and params are read now, on the calling thread, so the background thread keeps
        // this order even if pay runs again.
        String order = orderId;
        Map<String, Object> params = loginParams();
        params.put("orderId", order);
        params.put("money", amount);
        new Thread(() -> {
            Map<String, String> headers = MLHttpUtils.getHeaderParams();
            headers.put("X-App-Sign", MLHttpUtils.Sign(params, headers, sdk.getAppKey()));
            MLHttpUtils.sendPost(sdk.getMainURL() + "/payment/pay/charge", params, headers);
            // The charge answer is not read: the order is queued whatever the server said, and
            // polling decides.
            sdk.orderFindList.add(new OrderFind(order));
            // Inside the lambda, this is the YSDK singleton. The lock stops two charges finishing
            // together from each starting a poller, and a new poller starts only when none is
            // alive.
            synchronized (this) {
                if (pollThread == null || !pollThread.isAlive()) {
                    pollThread = new Thread(new OrderPollTask(sdk));
                    pollThread.start();
                }
            }
        }).start();
    }
}
