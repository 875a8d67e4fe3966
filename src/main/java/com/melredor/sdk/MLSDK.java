/*
 * Singleton holding the SDK's shared state, with every outcome routed to the game's listener. init
 * must come first: it loads ml_config.properties into config, creates the handler YSDK posts to,
 * registers YSDK's callbacks and starts InitTask last, once all of these are in place. login and
 * pay then go through YSDK. The getters supply config values and device IDs for request headers,
 * and parse turns each server answer into JSON for postInit and the other result handlers.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.melredor.sdk.manling.OrderFind;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's entry: init, login and pay, with the game's listener told each outcome.
 */
public class MLSDK {
    public static final String TAG = "MLSDK";
    private static final MLSDK instance = new MLSDK();

    /**
     * Null until init, so any call that shows a dialog or reads prefs needs init to have run.
     */
    Activity context;
    String imei;
    long initTime;
    Dialog loadingDialog;
    public String messageContent;
    /**
     * YSDK's charge thread adds orders and the poll thread walks and removes them;
     * CopyOnWriteArrayList lets both iterate and change it without a lock.
     */
    final List<OrderFind> orderFindList = new CopyOnWriteArrayList<>();
    Handler handler;
    /**
     * Properties.load adds to what is already here, so a second init overwrites only the keys the
     * file names, and values set in between on other keys stay.
     */
    final Properties config = new Properties();
    private MLSDKListener listener;
    /**
     * Stays "" until the MdidSdkHelper callback reports support.
     */
    private String oaid = "";

    public static MLSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, MLSDKListener listener) {
        this.context = activity;
        this.listener = listener;
        // If the file is missing, config stays empty, so mainURL is "" and every request returns
        // null.
        try (InputStream in = activity.getAssets().open("ml_config.properties")) {
            config.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Created before YSDK.init, because YSDK's send posts straight to this handler.
        handler = new MessageHandler(this);
        MdidSdkHelper.InitSdk(activity, true, (isSupport, supplier) -> {
            if (isSupport) {
                oaid = supplier.getOAID();
            }
        });
        YSDK.getInstance().init();
        new InitTask(this).execute();
    }

    public void login() {
        YSDK.getInstance().login();
    }

    public void pay(String orderId, int amount) {
        YSDK.getInstance().pay(orderId, amount);
    }

    public Activity getContext() {
        return context;
    }

    public String getMainURL() {
        // With no mainURL, requests get a relative URL and fail.
        return config.getProperty("mainURL", "");
    }

    public String getAppKey() {
        return config.getProperty("appKey", "");
    }

    public int getCurrChannel() {
        // Defaults to 0; a value that is not a number throws NumberFormatException.
        return Integer.parseInt(config.getProperty("channelId", "0"));
    }

    public String getCurrChannelBid() {
        return config.getProperty("channelBid", "");
    }

    public boolean isOverseasChannel() {
        // A missing key gives null, which parseBoolean reads as false; only "true", in any case,
        // is true.
        return Boolean.parseBoolean(config.getProperty("overseas"));
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** Counts this launch: InitTask asks once per init. */
    int getVists() {
        // The count is kept under "vists" in prefs named MLSDK: stored 4 returns and stores 5, and
        // the first launch gives 1; apply writes in the background.
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        int vists = prefs.getInt("vists", 0) + 1;
        prefs.edit().putInt("vists", vists).apply();
        return vists;
    }

    public String getImei(Context context) {
        try {
            // A SecurityException leaves imei as before, so this returns the last value read, or
            // "" if none was ever read.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    String getOAID() {
        return oaid;
    }

    String getAdVertisingID(Context context) {
        try {
            // Any failure gives "", so headers never carry null.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** A server answer as JSON; empty when there is none or it is not JSON. */
    static JSONObject parse(String response) {
        try {
            // Example: null becomes {}, and "oops" throws and also becomes {}; either way
            // optInt("result") is then 0.
            return new JSONObject(response == null ? "{}" : response);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    void postInit(String result) {
        JSONObject json = parse(result);
        // Example: {"result":200,"data":{"channelId":1021}} gives onResult(1,
        // "{\"channelId\":1021}"). A 400 "unknown channel" gives 2 with that text. No answer gives
        // 2 with "init failed".
        if (json.optInt("result") == 200) {
            onResult(1, json.optString("data"));
        } else {
            onResult(2, json.optString("msg", "init failed"));
        }
    }

    /** The account-switch prompt (what 30): confirming logs out of YSDK and the game. */
    void customDialog(int what, String text) {
        // Confirming runs logout(0), which ends in the listener's onLogout; cancel just closes.
        new AlertDialog.Builder(context).setMessage(text)
                .setPositiveButton("确定", (dialog, which) -> YSDK.getInstance().logout(0))
                .setNegativeButton("取消", null).show();
    }

    void customDialog(String text) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
    }

    /** Reports a confirmed order's money to GDT as a purchase. */
    void dealPayGdtResult(String response) {
        // Example: {"data":{"money":600}} logs PURCHASE with value 600; a missing money logs 0.
        JSONObject data = parse(response).optJSONObject("data");
        try {
            GDTAction.logAction("PURCHASE", new JSONObject().put("value", data.optInt("money")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void onResult(int code, String msg) {
        // listener is null until init.
        listener.onResult(code, msg);
    }

    void onLogout() {
        listener.onLogout();
    }
}
