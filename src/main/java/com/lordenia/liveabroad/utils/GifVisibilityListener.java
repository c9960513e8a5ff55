/*
 * Glide request listener that hides a gif's ImageView once the gif has had time to play. It adds
 * up the delays of all frames and posts a hide after (delayFactor + 1) times that total. A failed
 * load hides the view at once.
 */
package com.lordenia.liveabroad.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide Gif图片加载完成时监听
 */

final class GifVisibilityListener implements RequestListener {
    private ImageView view;
    private int delayFactor = 0;

    GifVisibilityListener(ImageView view, int delayFactor) {
        this.view = view;
        this.delayFactor = delayFactor;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return this.hideAfterGifDuration((GlideDrawable) resource);
    }

    @Override
    public final boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        if (view != null) view.setVisibility(View.GONE);
        // Returning false lets Glide go on and handle the failure on its target.
        return false;
    }

    private boolean hideAfterGifDuration(GlideDrawable resource) {
        int duration = 0;
        // If the resource is not a GifDrawable, the cast throws and the catch leaves duration at
        // 0, so the hide is posted with no delay.
        try {
            GifDrawable drawable = (GifDrawable) resource;
            GifDecoder decoder = drawable.getDecoder();
            for (int i = 0; i < drawable.getFrameCount(); i++) {
                duration += decoder.getDelay(i);
            }
        } catch (Exception ignore) {
        }
        // hide view after a little later
        new StringBuilder("duration = ").append(duration);
        // GlideUtils passes delayFactor 3. With ten frames of 100 ms, duration is 1000 and the
        // view hides after 4000 ms.
        view.postDelayed(() -> hideView(view), (delayFactor + 1) * duration);
        return false;
    }

    private static void hideView(ImageView view) {
        if (view != null) view.setVisibility(View.GONE);
    }
}
