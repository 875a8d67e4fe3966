/*
 * Runs a whole game session under Robolectric. GameActivity inits MLSDK in onCreate, and its
 * listener chains the steps: code 1 logs in and code 4 pays 600 for a fresh order. Any other code
 * ends the run. start brings up stubs.Server, drives the main looper until the run ends, then
 * prints the last dialog's message and MLSDK's messageContent.
 */
package com.melredor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;

/** The example game, started under Robolectric against the stand-in server: see README. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /** The game's part: init, then login once init succeeds, then pay once logged in. */
    public static class GameActivity extends Activity implements MLSDKListener {
        /**
         * Set by the first code other than 1 or 4, which is a pay result or any failure.
         */
        boolean done;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MLSDK.getInstance().init(this, this);
        }

        @Override
        public void onResult(int code, String msg) {
            System.out.println("onResult(" + code + ", " + msg + ")");
            if (code == 1) {
                MLSDK.getInstance().login();
            } else if (code == 4) {
                MLSDK.getInstance().pay("order-" + System.currentTimeMillis(), 600);
            } else {
                done = true;
            }
        }

        @Override
        public void onLogout() {
            System.out.println("onLogout()");
        }
    }

    @Test
    public void start() throws Exception {
        try {
            // A BindException means the port is already served, so that server is used.
            stubs.Server.main(new String[0]);
        } catch (BindException e) {
            System.out.println("backend already on its port");
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Up to 2000 passes of 10 ms, about 20 s; each idle runs queued main-thread work such as
        // AsyncTask results and handler messages.
        for (int i = 0; i < 2000 && !game.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // ProgressDialog extends AlertDialog, so the cast also holds if the latest dialog is the
        // loading one.
        System.out.println("dialog shown: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        System.out.println("user info: " + MLSDK.getInstance().messageContent);
    }
}
