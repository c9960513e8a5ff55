/*
 * Caches a context's display metrics at construction and reads screen density and status bar
 * height from them. A null context leaves both fields null, so both getters return 0.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayHelper {

    private DisplayMetrics displayMetrics;
    private Context context;

    public DisplayHelper(Context context) {
        if (context != null) {
            this.context = context;
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public final float getDensity() {
        if (displayMetrics != null) {
            return displayMetrics.density;
        }
        return 0;
    }

    public final int getStatusBarHeight() {
        if (context == null) return 0;
        final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
        final String DIMEN_RESOURCE_TYPE = "dimen";
        final String ANDROID_PKG = "android";
        int result = 0;
        // Looks up the framework's status_bar_height dimen by name. An id of 0 means the resource
        // was not found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES_NAME, DIMEN_RESOURCE_TYPE, ANDROID_PKG);
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
