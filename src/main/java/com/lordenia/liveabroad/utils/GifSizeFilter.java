/*
 * Matisse filter for GIF items. When needFiltering says an item applies, it rejects the item if
 * the Point from d.a has x below 320 or y below 320, or if item.c exceeds 5242880. A rejection
 * returns an IncapableCause with the error_gif message; null lets the item through.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.graphics.Point;

import com.hktbay.myshow.R;
import com.zhihu.matisse.internal.a.c;
import com.zhihu.matisse.internal.b.d;
import com.zhihu.matisse.internal.entity.IncapableCause;

import java.util.Set;

final class GifSizeFilter extends com.zhihu.matisse.filter.Filter {

    // Fixed fields; the constructor arguments are not used
    private int minWidth = 320;
    private int minHeight = 320;
    private int maxSize = 5242880;

    GifSizeFilter(int minWidth, int minHeight, int maxSize) {
    }

    @Override
    public Set<com.zhihu.matisse.MimeType> constraintTypes() {
        // Builds a new set on every call, so callers can change the result without affecting the
        // filter.
        return new GifMimeTypeSet(this);
    }

    @Override
    public IncapableCause filter(Context context, c item) {

        if (!needFiltering(context, item)) {
            return null;
        }

        Point size = d.a(context.getContentResolver(), item.b);
        if (size.x < minWidth || size.y < minHeight || item.c > maxSize) {
            return new IncapableCause(1, context.getString(R.string.error_gif, minWidth, String.valueOf(d.a(maxSize))));
        }

        return null;
    }
}
