/*
 * Holds no state and cannot be instantiated. loadRound passes its three arguments unchanged to
 * GlideUtils.loadPlaceholderImage, so url may be any model that method accepts.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Round image load under the name MsgLikeFragment uses; GlideUtils does the work.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Round (circle-cropped) image with the empty-avatar placeholder. */
    public static void loadRound(Context context, Object url, ImageView imageView) {
        GlideUtils.loadPlaceholderImage(context, url, imageView);
    }
}
