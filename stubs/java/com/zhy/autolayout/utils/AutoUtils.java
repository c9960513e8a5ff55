/*
 * Stand-in for AutoLayout's utility class com.zhy.autolayout.utils.AutoUtils (no source in the
 * tree). auto(view, attrs, base) scales the pixel sizes a view holds now
 * (the Attrs flags in attrs, e.g. 3 = width and height) from the design size to the screen; it
 * hands on to the in-tree AutoLayoutInfo, as PixelScaler.applyAutoLayout does.
 */
package com.zhy.autolayout.utils;

import android.view.View;

import com.zhy.autolayout.AutoLayoutInfo;

public final class AutoUtils {

    private AutoUtils() {
    }

    public static void auto(View view, int attrs, int base) {
        AutoLayoutInfo info = AutoLayoutInfo.forView(view, attrs, base);
        if (info != null) {
            info.apply(view);
        }
    }
}
