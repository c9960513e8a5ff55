/*
 * Loads SDK images from the app's assets under brivetor/ and returns null on any open or decode
 * failure. getBitmap adds drawn fallbacks for "arrow" and "expand_more" when their assets are
 * missing; payment icons and the logo have no fallback.
 */
package com.brivetor.android.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's pictures: read from the app's assets ("brivetor/NAME.png") when there; the arrows are drawn
 * when not. Payment icons and the logo are only the asset ones (none: null, the screens then show none).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    private static Bitmap asset(Context context, String name) {
        try (InputStream in = context.getAssets().open("brivetor/" + name + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static Bitmap getAssetBitmap(Context context, String name) {
        return getBitmap(context, name);
    }

    /** "arrow" points right, "expand_more" down. */
    public static Bitmap getBitmap(Context context, String name) {
        Bitmap bitmap = asset(context, name);
        // Returns the asset when it is found, and returns null for any other missing name.
        if (bitmap != null || (!"arrow".equals(name) && !"expand_more".equals(name))) {
            return bitmap;
        }
        // The fallback is a 48 pixel square with a dark grey stroke through three points. The
        // right arrow's tip sits at (32,24), the middle of the right half, and the down arrow's
        // tip at (24,32), the middle of the lower half.
        int size = 48;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        Path path = new Path();
        if ("arrow".equals(name)) {
            path.moveTo(16, 8);
            path.lineTo(32, 24);
            path.lineTo(16, 40);
        } else {
            path.moveTo(8, 16);
            path.lineTo(24, 32);
            path.lineTo(40, 16);
        }
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    public static Bitmap getPaymentIcon(Context context, String pmId) {
        // A null id returns null without touching the assets.
        return pmId == null ? null : asset(context, pmId);
    }

    public static Bitmap getLogo(Context context) {
        return asset(context, "logo");
    }
}
