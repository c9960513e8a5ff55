/*
 * Stand-in for Matisse (com.zhihu.matisse, not served): the obfuscated name `internal.a.c` of its
 * Item (a picked media item): a = id, b = content Uri, c = size in bytes, mimeType.
 */
package com.zhihu.matisse.internal.a;

import android.net.Uri;

/**
 * Has no duration field, unlike Matisse's Item.
 */
public class c {

    public final long a;
    public final Uri b;
    public final long c;
    public final String mimeType;

    public c(long id, Uri uri, long size, String mimeType) {
        this.a = id;
        this.b = uri;
        this.c = size;
        this.mimeType = mimeType;
    }
}
