/*
 * Holds no state and cannot be instantiated. loadAvatar passes its arguments unchanged to
 * GlideUtils.loadPlaceholderImage, and loadImage passes them unchanged to GlideUtils.loadImage, so
 * both behave exactly as those methods do.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Glide loads under the names some screens use; GlideUtils does the work.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    /** Round avatar with the empty-avatar placeholder. */
    public static void loadAvatar(Context context, Object url, ImageView imageView) {
        GlideUtils.loadPlaceholderImage(context, url, imageView);
    }

    /** Plain load (url, file or drawable id) with a short cross-fade. */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        GlideUtils.loadImage(context, model, imageView);
    }
}
