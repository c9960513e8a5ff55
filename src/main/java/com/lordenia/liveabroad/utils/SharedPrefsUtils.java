/*
 * Thin wrappers for strings, ints and booleans over one private SharedPreferences file named by
 * AppStatus.appKey, plus float methods that take the file name from the caller. Every call goes
 * through the application context, and each save commits synchronously. The last three methods are
 * alternate names that delegate to the same store.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordenia.liveabroad.application.AppStatus;

public final class SharedPrefsUtils {

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor sharedPreferences =
                context.getApplicationContext().getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(key, value);
        // commit writes to disk before it returns, so it blocks the calling thread. Its boolean
        // result is dropped.
        sharedPreferences.commit();

    }

    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent.
        return sharedPreferences.getString(key, defaultValue);
    }


    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor sharedPreferences =
                context.getApplicationContext().getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE).edit();
        sharedPreferences.putInt(key, value);
        sharedPreferences.commit();

    }

    public static int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE);
        // Reading a key that was stored with another type makes SharedPreferences throw
        // ClassCastException, so each key must keep one type across save and get.
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor sharedPreferences =
                context.getApplicationContext().getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(key, value);
        sharedPreferences.commit();

    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Floats go to the file named by sharedPreferencesName, not to AppStatus.appKey, so getFloat2
     * must be given the same name to read them back.
     */
    public static void saveFloat(Context context, String sharedPreferencesName, String key, float value) {
        SharedPreferences.Editor sharedPreferences =
                context.getApplicationContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).edit();
        sharedPreferences.putFloat(key, value);
        sharedPreferences.commit();

    }

    public static float getFloat2(Context context, String sharedPreferencesName, String key, float defaultValue) {
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    // The names other callers use for the same app preferences.
    public static void putString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt2(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean2(context, key, defaultValue);
    }
}
