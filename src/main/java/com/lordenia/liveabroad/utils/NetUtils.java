/*
 * Holds no state. isNetworkAvailable returns NetworkUtils.isNetworkAvailable's answer unchanged,
 * so a null Context gives false here too.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;

/**
 * The network check under the name PengActivity uses; NetworkUtils does the work.
 */
public final class NetUtils {

    private NetUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
