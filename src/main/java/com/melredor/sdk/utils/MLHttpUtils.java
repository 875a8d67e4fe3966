/*
 * HTTP helpers for every server call. getHeaderParams builds the common headers. Sign hashes the
 * params, those headers and the app key into X-App-Sign. sendPost sends the form and returns the
 * body. Callers must sign after building the headers and before adding X-App-Sign.
 */
package com.melredor.sdk.utils;

import com.melredor.sdk.MLSDK;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public final class MLHttpUtils {
    /** MD5 hex of the params and headers as key=value pairs sorted by key, joined by &, then appKey. */
    public static String Sign(Map<String, Object> params, Map<String, String> headers, String appKey) {
        // TreeMap sorts by String order, where uppercase comes first, so the X-App- headers
        // precede params such as channelId; on a shared key the header's value wins.
        Map<String, Object> all = new TreeMap<>(params);
        all.putAll(headers);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            // Every pair ends with &, so the hashed text reads like "X-App-BId=pkg&...&token=t&"
            // and then the appKey; a null value is written as null.
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + appKey).getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to the 32 hex digits of the
            // 16-byte MD5.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts params as a form with the headers; the response body, or null on any failure. */
    public static String sendPost(String url, Map<String, Object> params, Map<String, String> headers) {
        try {
            // An empty mainURL leaves a bare path such as /v2/init, which new URL rejects, so the
            // call returns null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Pairs are written in the map's iteration order; each key and value is
                // URL-encoded as UTF-8.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 returns null, the same as no connection; the caller's parse then
            // sees {} and reports failure.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                // \A matches only at the start, so the one token is the whole body; an empty body
                // gives "".
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The common headers, valued as InitTask values them; the caller adds X-App-Sign. */
    public static Map<String, String> getHeaderParams() {
        MLSDK sdk = MLSDK.getInstance();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-DeviceId", sdk.getImei(sdk.getContext()));
        headers.put("X-App-PackId", sdk.getCurrChannelBid());
        headers.put("X-App-OS", "Android");
        headers.put("X-App-BId", sdk.getPackageName());
        // The current time in milliseconds, so the signature differs on every call.
        headers.put("X-App-Time", Long.toString(System.currentTimeMillis()));
        return headers;
    }
}
