/*
 * Answers two yes-or-no questions about the device's active network through
 * ConnectivityManager.getActiveNetworkInfo. Neither keeps state, and both return false rather than
 * throwing when the Context, the service or the active network is missing.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks made before a request is sent. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when some network is connected (or connecting) and usable. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Because isConnectedOrConnecting is accepted here, a network that is still connecting
        // counts as available. isNetworkConnected below requires a finished connection.
        return info != null && info.isAvailable() && info.isConnectedOrConnecting();
    }

    /** True when the active network is connected. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
