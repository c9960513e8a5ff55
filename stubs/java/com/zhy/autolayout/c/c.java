/*
 * Stand-in for the obfuscated AutoLayout utility class com.zhy.autolayout.c.c (no source in the
 * tree; no release has the name). a(view, attrs, base) scales the pixel sizes a view holds now
 * (the Attrs flags in attrs, e.g. 3 = width and height) from the design size to the screen; it
 * hands on to the in-tree AutoLayoutInfo, as PixelScaler.applyAutoLayout does.
 */
package com.zhy.autolayout.c;

import android.view.View;

import com.zhy.autolayout.AutoLayoutInfo;

public final class c {

    private c() {
    }

    public static void a(View view, int attrs, int base) {
        AutoLayoutInfo info = AutoLayoutInfo.forView(view, attrs, base);
        if (info != null) {
            info.apply(view);
        }
    }
}
