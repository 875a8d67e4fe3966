/*
 * Checks the login on the server without blocking the UI thread. onPreExecute asks
 * LoadingDialogTask to show the dialog. doInBackground posts YSDK's login record, signed with the
 * app key. onPostExecute runs back on the UI thread, closes the dialog and reports 4 or 5.
 */
package com.melredor.sdk;

import android.os.AsyncTask;

import com.melredor.sdk.utils.MLHttpUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.api.ePlatform;

import org.json.JSONObject;

import java.util.Map;

/**
 * Verifies YSDK's login record with the server while the login-verify dialog shows, then tells
 * the game code 4 with the server's data, or 5.
 */
final class LoginVerifyCallback extends AsyncTask<Object, Integer, String> {
    final MLSDK sdk;

    LoginVerifyCallback(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    @Override
    protected void onPreExecute() {
        sdk.context.runOnUiThread(new LoadingDialogTask(this));
    }

    @Override
    protected String doInBackground(Object... args) {
        Map<String, Object> params = YSDK.getInstance().loginParams();
        Map<String, String> headers = MLHttpUtils.getHeaderParams();
        // The sign covers every header present, so it is computed before X-App-Sign itself is
        // added.
        headers.put("X-App-Sign", MLHttpUtils.Sign(params, headers, sdk.getAppKey()));
        return MLHttpUtils.sendPost(sdk.getMainURL() + "/v2/login/verify", params, headers);
    }

    @Override
    protected void onPostExecute(String response) {
        // Null when the dialog was never made, so the result is still reported.
        if (sdk.loadingDialog != null) {
            sdk.loadingDialog.dismiss();
        }
        JSONObject json = MLSDK.parse(response);
        // A failed post gives null, which parse turns into {}, so result reads 0 and the game gets
        // 5 with the default text.
        if (json.optInt("result") == 200) {
            sdk.onResult(4, json.optString("data"));
            YSDKApi.queryUserInfo(ePlatform.QQ);
        } else {
            sdk.onResult(5, json.optString("msg", "login verify failed"));
        }
    }
}
