/*
 * Loads an avatar into an ImageView through GlideUtils.loadPlaceholderImage under the loadAvatar
 * name; url is passed on unchanged as an Object.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Avatar load under the name CallRecordActivity uses; GlideUtils does the work.
 */
public final class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    /** Round avatar with the empty-avatar placeholder. */
    public static void loadAvatar(Context context, Object url, ImageView imageView) {
        GlideUtils.loadPlaceholderImage(context, url, imageView);
    }
}
