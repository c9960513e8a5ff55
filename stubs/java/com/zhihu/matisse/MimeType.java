/*
 * Stand-in for Matisse (com.zhihu.matisse, not served) MimeType: a() = ofImage(), the set of image
 * types (the enum itself is `b_2`).
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public final class MimeType {

    private MimeType() {
    }

    public static Set<b_2> a() {
        return EnumSet.of(b_2.JPEG, b_2.PNG, b_2.GIF, b_2.BMP, b_2.WEBP);
    }
}
