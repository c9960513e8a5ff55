/*
 * Stand-in for Matisse (com.zhihu.matisse, not served) filter.Filter.
 * constraintTypes() = the types it applies to; filter(context, item) = the reason the item can't be
 * picked (null when it can); needFiltering(context, item) = whether the item is of a type this filter checks.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.a.c;

import java.util.Set;

public abstract class Filter {

    public abstract Set<MimeType> constraintTypes();

    /** Returns the cause (Matisse's IncapableCause) when the item is refused, else null. */
    public abstract Object filter(Context context, c item);

    /**
     * Compares the item's mime type string here, whereas Matisse checks the type of the item's
     * content Uri.
     */
    protected boolean needFiltering(Context context, c item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
