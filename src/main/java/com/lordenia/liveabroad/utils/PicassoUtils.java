/*
 * Static Picasso wrappers that load a URL or a resource into an ImageView. They fall back to a
 * local resource when the URL is empty, and some of them resize and center-crop the result.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public final class PicassoUtils {

    public static void loadUrl(Context context, ImageView view, String url) {
        // An empty or null URL returns early and leaves whatever the view already shows.
        if (TextUtils.isEmpty(url)) return;
        Picasso.with(context).load(url).into(view);
    }

    public static void loadResource(Context context,ImageView view, int drawable) {
        Picasso.with(context).load(drawable).into(view);
    }

    public static void loadUrlWithPlaceholder(Context context, ImageView view, String url, int placeHolder) {
        // With no URL the placeholder is set directly and Picasso is never called.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeHolder);
           return;
        }
        Picasso.with(context).load(url).placeholder(placeHolder).into(view);
    }

    /**
     * size is a code, not pixels: 1 gives 250×250, 2 gives 500×500 and any other value gives
     * 700×700. These loads neither read nor write Picasso's memory cache, and they decode as
     * RGB_565 at 2 bytes per pixel, so a 700×700 image takes 980,000 bytes.
     */
    public static void loadResized(Context context, ImageView view, int defaultResId, String url, int size) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
        } else {
            if (size == 1) {
                Picasso.with(context).load(url).resize(250, 250)
                        .centerCrop().placeholder(defaultResId).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565).into(view);
            } else if (size == 2) {
                Picasso.with(context).load(url).resize(500, 500)
                        .centerCrop().placeholder(defaultResId).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565).into(view);
            } else {
                Picasso.with(context).load(url).resize(700, 700)
                        .centerCrop().placeholder(defaultResId).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565).into(view);

            }
        }
    }

    public static void loadSized(Context context, ImageView view, String url, int defaultResId, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
        } else {
            // The default resource covers both the loading state and the failed state.
            Picasso.with(context).load(url).placeholder(defaultResId).error(defaultResId).resize(width, height).centerCrop().into(view);
        }
    }
}
