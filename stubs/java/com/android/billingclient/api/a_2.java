/*
 * Stand-in for the obfuscated class `com.android.billingclient.api.a_2` (no release has it). The
 * code reaches two unrelated things under this one name, so it carries both:
 * - the helper that the in-tree SDK packages (zm charge-in, Shumei sensor, AutoLayout) import under
 *   it: a = the application Context, j/k(msg) = log lines, a(url, json) / d(url, text) = HTTP POST
 *   returning the answer body (the ZM billing server's http://billing.example address goes to the
 *   server the liveabroad.server setting names, when it is set), a(TypedValue) = "is this a px dimension" (AutoLayout);
 * - the billing library's purchase-acknowledge parameters that GooglePayManager builds with
 *   a_2.c().b(developerPayload).a(purchaseToken).a().
 */
package com.android.billingclient.api;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class a_2 {

    private static final String TAG = "ChargeHelper";

    /** The application context (null before the application exists). */
    public static Context a = currentApplication();

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- log ----

    public static void j(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void k(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    // ---- http ----

    /** POSTs the JSON object to url and returns the answer body ("" when the request fails). */
    public static String a(String url, JSONObject data) {
        try {
            return post(url, data == null ? "{}" : data.toString(), "application/json; charset=utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** POSTs the text to url and returns the answer body ("" when the request fails). */
    public static String d(String url, String data) {
        String type = data != null && data.trim().startsWith("{") ? "application/json; charset=utf-8"
                : "application/x-www-form-urlencoded; charset=utf-8";
        try {
            return post(url, data == null ? "" : data, type);
        } catch (Exception e) {
            return "";
        }
    }

    /** The ZM billing server's own address; the liveabroad.server setting points it at the server replacement. */
    private static final String BILLING_HOST = "http://billing.example";

    private static String resolve(String url) {
        String server = System.getProperty("liveabroad.server");
        if (url != null && url.startsWith(BILLING_HOST + "/") && server != null && !server.isEmpty()) {
            return server + url.substring(BILLING_HOST.length());
        }
        return url;
    }

    private static String post(String url, String body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try (InputStream input = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return code >= 400 ? "" : new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    // ---- AutoLayout ----

    /** True when the value is a dimension written in px. */
    public static boolean a(TypedValue value) {
        return value != null && value.type == TypedValue.TYPE_DIMENSION
                && ((value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX;
    }

    // ---- billing acknowledge parameters ----

    private String purchaseToken;
    private String developerPayload;

    private a_2() {
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {

        private String purchaseToken;
        private String developerPayload;

        private Builder() {
        }

        /** setPurchaseToken */
        public Builder a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** setDeveloperPayload */
        public Builder b(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        /** build */
        public a_2 a() {
            a_2 params = new a_2();
            params.purchaseToken = purchaseToken;
            params.developerPayload = developerPayload;
            return params;
        }
    }
}
