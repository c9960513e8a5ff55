/*
 * Reads launch-channel values from the manifest meta-data, and device facts: IMEI, hardware serial
 * and a lasting installation id. It also converts dp to pixels and reports the status bar size.
 * Each reader catches its failures and returns an empty string instead of throwing, so callers can
 * send the values as they are. getDeviceIdentifier caches its answer for the life of the process
 * in a static field.
 */
package com.lordenia.liveabroad.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Size;

import com.lordenia.liveabroad.application.AppStatus;

import java.util.UUID;

/** Channel (manifest meta-data) and device facts sent with requests and used by the layout. */
public final class ChannelUtils {

    /**
     * Set by the first getDeviceIdentifier call that reaches the application, and returned from
     * then on.
     */
    private static String deviceIdentifier;

    private ChannelUtils() {
    }

    /** The application meta-data value under this name as text; "" when absent. */
    public static String getMetaValue(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                // String.valueOf turns values that are not text into text, so an integer 100
                // becomes "100".
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the same result as getMetaValue under another name.
     */
    public static String getMetaData(Context context, String name) {
        return getMetaValue(context, name);
    }

    /** The phone's IMEI when the app may read it; "" otherwise. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission the call throws, and the catch returns empty text.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The hardware serial number when the app may read it; "" otherwise. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        try {
            // From Android O the serial comes from Build.getSerial, which needs a permission;
            // earlier releases read the Build.SERIAL field.
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An id of this installation: ANDROID_ID, or else a random id made once and kept in the app's
     * preferences.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceIdentifier() {
        // The method is synchronized, so two first calls cannot create and store two different
        // random ids.
        if (!TextUtils.isEmpty(deviceIdentifier)) {
            return deviceIdentifier;
        }
        Context context = AppStatus.getInstance();
        if (context == null) {
            // Nothing is cached here, so a later call made once the application exists tries
            // again.
            return "";
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(AppStatus.appKey, Context.MODE_PRIVATE);
            id = prefs.getString("key_device_identifier", "");
            if (TextUtils.isEmpty(id)) {
                // A 32-character hex id, the UUID without its four dashes, stored so that later
                // launches reuse it.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("key_device_identifier", id).apply();
            }
        }
        deviceIdentifier = id;
        return id;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /** The status bar's size: the screen width and the system's status bar height. */
    public static Size getStatusBar(Context context) {
        int height = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Height stays 0 when the system resource is not found.
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        return new Size(context.getResources().getDisplayMetrics().widthPixels, height);
    }
}
