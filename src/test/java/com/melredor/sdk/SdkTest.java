/*
 * Base class for the SDK tests. stubs.Server runs once per JVM. Before each test, a fresh Activity
 * and logged-out YSDK state get MLSDK.init, with a listener that records each call as "code:msg"
 * or "logout". Tests read calls in order through next; the first one in each test is the init
 * result.
 */
package com.melredor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.BindException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server, then inits the SDK for a game that records each listener call. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    static {
        // A BindException means something already serves the port, and the tests use it.
        try {
            stubs.Server.main(new String[0]);
        } catch (BindException e) {
            // served already
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    final MLSDK sdk = MLSDK.getInstance();
    /**
     * Written by whatever thread calls the listener, and read by the test thread.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Index of the next unread call; next advances it.
     */
    int seen;
    Activity activity;
    YSDKCallback callback;

    @Before
    public void initSdk() {
        // LoginSuc and YSDK's login are static, so each is reset, or an earlier login would carry
        // over.
        YSDK.LoginSuc = false;
        YSDKApi.logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, new MLSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                calls.add(code + ":" + msg);
            }

            @Override
            public void onLogout() {
                calls.add("logout");
            }
        });
        // YSDK.init registered the callback as the user listener; tests call its notify methods
        // directly.
        callback = (YSDKCallback) YSDKApi.userListener;
    }

    /** Runs the main thread until done holds, for 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 passes of 10 ms cap the wait at 10 s; idle delivers main-looper work between
        // checks.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's next listener call, or "none". */
    String next() throws InterruptedException {
        await(() -> calls.size() > seen);
        // Checks again after await, so a timeout returns none rather than failing.
        return calls.size() > seen ? calls.get(seen++) : "none";
    }
}
