/*
 * Holds no state. getBoolean reads through SharedPrefsUtils.getBoolean2 and putBoolean writes
 * through SharedPrefsUtils.saveBoolean, each with the key passed unchanged.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;

/**
 * Boolean flags in the app's shared preferences (the store SharedPrefsUtils uses).
 */
public final class SpUtils {

    private SpUtils() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SharedPrefsUtils.getBoolean2(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsUtils.saveBoolean(context, key, value);
    }
}
