// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): answers on the main
// thread from a login record kept here. A login gets a fresh openid; billing answers unpaid unless
// a test's own call sets paid.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static boolean paid;
    public static final List<AntiAddictRet> executed = new ArrayList<>();
    private static UserLoginRet record = new UserLoginRet();

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.ordinal();
        ret.open_id = UUID.randomUUID().toString();
        ret.access_token = UUID.randomUUID().toString();
        record = ret;
        answer(() -> userListener.OnLoginNotify(ret));
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.access_token = record.access_token;
    }

    public static void logout() {
        record = new UserLoginRet();
    }

    /**
     * Ignores platform and looks nothing up: answers with the current record and the fixed
     * nickname player.
     */
    public static void queryUserInfo(ePlatform platform) {
        UserRelationRet ret = new UserRelationRet();
        ret.platform = record.platform;
        PersonInfo info = new PersonInfo();
        info.openId = record.open_id;
        info.nickName = "player";
        ret.persons.add(info);
        answer(() -> userListener.OnRelationNotify(ret));
    }

    /**
     * Shows no payment screen and ignores zoneId; only the static paid flag decides the outcome.
     */
    public static void recharge(String zoneId, String saveValue, PayListener listener) {
        PayRet ret = new PayRet();
        ret.payState = paid ? 0 : 2;
        ret.msg = paid ? "paid " + saveValue : "unpaid";
        answer(() -> listener.OnPayNotify(ret));
    }

    /**
     * Ignores time and sends nothing; the instruction is only added to executed.
     */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        executed.add(ret);
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
