/*
 * The contract through which the game hears MLSDK's outcomes and logouts.
 */
package com.melredor.sdk;

/**
 * The game's listener. Codes: 1 init ok, 2 init failed, 4 login ok, 5 login failed, 10 pay ok,
 * 11 pay failed.
 */
public interface MLSDKListener {
    void onResult(int code, String msg);

    void onLogout();
}
