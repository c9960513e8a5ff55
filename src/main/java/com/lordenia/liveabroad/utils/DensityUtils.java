/*
 * Converts dp to pixels by handing the work to CommonUtils.dpToPx, so both names give the same
 * result.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;

/**
 * dp to pixels under the name some callers use.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }
}
