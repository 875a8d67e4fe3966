/*
 * Sends the SDK's init request on a background thread and returns the server reply to the SDK on
 * the main thread. doInBackground runs requestInit, which builds a channelId body and a set of
 * device and app headers, signs them with the app key and posts them to the main URL plus
 * "/v2/init". onPostExecute passes the result to postInit. That result is "" when no main URL is
 * set, null when any exception is thrown, and otherwise the response body. The method also stores
 * initTime on the shared SDK object.
 */
package com.melredor.sdk;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class InitTask extends AsyncTask<Object, Integer, Object> {
    private final MLSDK sdk;

    InitTask(MLSDK mlsdk) {
        super();
        this.sdk = mlsdk;
    }

    private String requestInit() {
        try {
            String mainURL = MLSDK.getInstance().getMainURL();
            if (mainURL.equals("")) {
                Log.e("SDK : ", "url is null");
                return "";
            }

            Log.d(MLSDK.TAG, "ime:" + this.sdk.imei);
            Log.d("SDK : ", "channleid:" + MLSDK.getInstance().getCurrChannel());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("channelId", Integer.toString(MLSDK.getInstance().getCurrChannel()));
            Map<String, String> headers = new HashMap<String, String>();
            String channel = Integer.toString(MLSDK.getInstance().getCurrChannel());
            // the last two digits of the channel id select the channel type
            int channelSuffix = Integer.valueOf(channel.substring(channel.length() - 2, channel.length()));
            // The advertising id header is added only for these channels. For example, channel
            // 1033 gives the suffix "33" and includes it, while 1034 does not unless the channel
            // is overseas. A channel id with fewer than two digits makes substring throw, which is
            // caught below and gives null.
            if (channelSuffix == 33 || MLSDK.getInstance().isOverseasChannel()) {
                headers.put("X-App-AdvId", this.sdk.getAdVertisingID(this.sdk.context));
            }

            headers.put("X-App-AndroidId", MLSDKTools.getAndroidID(this.sdk.context));
            headers.put("X-App-MAC", MLSDKTools.getMac());
            headers.put("X-App-DeviceId", this.sdk.getImei(this.sdk.context));
            headers.put("X-App-OAID", this.sdk.getOAID());
            headers.put("X-App-DeviceModel", Build.MODEL);
            headers.put("X-App-PackId", MLSDK.getInstance().getCurrChannelBid());
            headers.put("X-App-OS", "Android");
            headers.put("X-App-Vists", this.sdk.getVists() + "");
            headers.put("X-App-OSVersion", Build.VERSION.RELEASE);
            headers.put("X-App-NetType", MLSDKTools.GetNetworkType(this.sdk.context));
            headers.put("X-App-IMEI", this.sdk.getImei(this.sdk.context));
            headers.put("X-App-BId", MLSDK.getInstance().getPackageName());
            // initTime and the X-App-Time header are read from two separate currentTimeMillis
            // calls, so they can differ by a few milliseconds.
            this.sdk.initTime = System.currentTimeMillis();
            headers.put("X-App-Time", Long.toString(System.currentTimeMillis()));
            // The signature is computed after every other header has been put, so Sign receives
            // the complete header map. A header added after this line would not be part of the
            // input passed to Sign.
            headers.put("X-App-Sign", MLHttpUtils.Sign(params, headers, MLSDK.getInstance().getAppKey()));
            String response = MLHttpUtils.sendPost(mainURL + "/v2/init", params, headers);
            Log.d("Init", response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return this.requestInit();
    }

    @Override
    protected final void onPostExecute(Object o) {
        this.sdk.postInit((String) o);
    }
}
