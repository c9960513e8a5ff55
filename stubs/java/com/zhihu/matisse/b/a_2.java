/*
 * Stand-in for Matisse (com.zhihu.matisse, not served): the obfuscated name `b.a_2` of its Filter.
 * a() = the types it applies to; a(context, item) = the reason the item can't be picked (null when
 * it can); b(context, item) = whether the item is of a type this filter checks.
 */
package com.zhihu.matisse.b;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.a.c;

import java.util.Set;

public abstract class a_2 {

    public abstract Set<MimeType> a();

    /** Returns the cause (Matisse's IncapableCause) when the item is refused, else null. */
    public abstract Object a(Context context, c item);

    protected boolean b(Context context, c item) {
        for (MimeType type : a()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
