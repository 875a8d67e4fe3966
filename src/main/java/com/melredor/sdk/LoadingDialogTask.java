/*
 * Shows the "login verifying" loading dialog on the SDK's current activity and stores it in
 * sdk.loadingDialog, where other code can reach it. The label comes from a string resource looked
 * up by name. If that resource is missing, it falls back to a built-in Chinese text, or to
 * "login_verify" when the locale's language ends with "en".
 */
package com.melredor.sdk;

import android.content.res.Resources;
import android.util.Log;

import com.melredor.sdk.utils.LoadingDialog;
import com.melredor.sdk.utils.ResourceHelper;

final class LoadingDialogTask implements Runnable {
    private final LoginVerifyCallback callback;

    LoadingDialogTask(LoginVerifyCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void run() {
        String verify = "登陆验证中";
        try {
            verify = this.callback.sdk.context.getResources().getString(ResourceHelper.getIdentifier(this.callback.sdk.context, "R.string.ml_login_verify"));
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
            String language = this.callback.sdk.context.getResources().getConfiguration().locale.getLanguage();
            Log.e("MLSDK", "language :" + language);
            if (language.endsWith("en")) {
                verify = "login_verify";
            }
        }
        // If the activity is finishing, no dialog is created, and loadingDialog keeps its previous
        // value.
        if (!MLSDK.getInstance().getContext().isFinishing()) {
            this.callback.sdk.loadingDialog = LoadingDialog.createLoadingDialog(MLSDK.getInstance().getContext(), verify);
            if (!this.callback.sdk.loadingDialog.isShowing()) {
                this.callback.sdk.loadingDialog.show();
            }
        }
    }
}
