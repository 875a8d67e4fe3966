/*
 * Static lookups that read from Android on every call, with no caching.
 */
package com.melredor.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.NetworkInterface;

/**
 * Device facts for the request headers.
 */
final class MLSDKTools {
    static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Wi-Fi MAC as aa:bb:..; "" where the device hides it. */
    static String getMac() {
        StringBuilder mac = new StringBuilder();
        try {
            // getByName gives null without wlan0, and getHardwareAddress gives null when the
            // address is hidden; either NPE lands in the catch.
            for (byte b : NetworkInterface.getByName("wlan0").getHardwareAddress()) {
                // %02x on a negative byte still prints two digits: -1 gives ff, so bytes 10,-1
                // give 0a:ff.
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
        } catch (Exception e) {
            return "";
        }
        return mac.toString();
    }

    /** WIFI, MOBILE and the like, or NONE when offline. */
    static String GetNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
