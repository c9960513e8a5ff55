/*
 * Holds no state. show passes text and duration unchanged to CommonUtils.showToast, which decides
 * how they are shown.
 */
package com.lordenia.liveabroad.utils;

/**
 * Toast under the name some callers use; CommonUtils.showToast does the work.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(String text, int duration) {
        CommonUtils.showToast(text, duration);
    }
}
