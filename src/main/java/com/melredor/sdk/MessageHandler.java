/*
 * Routes messages posted to the SDK handler to MLSDK methods, keyed by what. 30 and 32 show custom
 * dialogs, 33 stores message text, and 10110 handles a confirmed order response posted by
 * OrderPollTask. Every case calls toString on obj, so those messages need a non-null obj. Any
 * other what is ignored.
 */
package com.melredor.sdk;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    private final MLSDK sdk;

    MessageHandler(MLSDK mlsdk) {
        sdk = mlsdk;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                // Passing what as well selects the two-argument customDialog overload, unlike case
                // 32.
                sdk.customDialog(msg.what, msg.obj.toString());
                break;

            case 32:

                sdk.customDialog(msg.obj.toString());
                break;

            case 33:
                sdk.messageContent = msg.obj.toString();
                break;

            case 10110:

                sdk.dealPayGdtResult(msg.obj.toString());
                break;
        }
    }
}
