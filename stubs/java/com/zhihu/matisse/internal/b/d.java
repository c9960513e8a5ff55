/*
 * Stand-in for Matisse (com.zhihu.matisse, not served): the obfuscated name `internal.b.d` of
 * PhotoMetadataUtils: a(resolver, uri) = the picture's size in pixels, a(bytes) = size in MB.
 */
package com.zhihu.matisse.internal.b;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.InputStream;

public final class d {

    private d() {
    }

    public static Point a(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new Point(0, 0);
        }
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /** Bytes as megabytes, one decimal. */
    public static float a(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
