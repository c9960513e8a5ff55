/*
 * Stand-in for the Shumei device-fingerprint SDK's entry com.ishumei.g.a_2 (in-tree SDK name
 * without source). Plain fingerprint: a(Context, c) makes a device id for this installation
 * (kept in the app's private preferences, so it stays the same across starts); b() returns it,
 * or "" before a(...) ran.
 */
package com.ishumei.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class a_2 {

    private static final String PREFS = "smsdk_fingerprint";
    private static volatile String deviceId = "";
    private static volatile c options;

    private a_2() {
    }

    public static synchronized void a(Context context, c config) {
        options = config;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        if (id.isEmpty()) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public static String b() {
        return deviceId;
    }

    public static c getOptions() {
        return options;
    }
}
