/*
 * Holds no state. getString passes context, key and defaultValue unchanged to
 * SharedPrefsUtils.getString2 and returns its result.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;

/**
 * Reads the app's shared preferences (the store SharedPrefsUtils writes).
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPrefsUtils.getString2(context, key, defaultValue);
    }
}
