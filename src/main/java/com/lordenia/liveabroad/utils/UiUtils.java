/*
 * Holds no state. dp2px returns CommonUtils.dpToPx's result for the same dp, and showToast passes
 * its arguments unchanged to CommonUtils.showToast.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;

/**
 * Size and toast helpers under the names PengActivity uses.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static void showToast(String text, int duration) {
        CommonUtils.showToast(text, duration);
    }
}
