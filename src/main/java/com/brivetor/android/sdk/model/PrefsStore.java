package com.brivetor.android.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved values (remembered form fields, used country and methods). */
public class PrefsStore {

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("brivetor_sdk", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** The saved text, or "" when none. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /** The saved flag, or defValue when none. */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
