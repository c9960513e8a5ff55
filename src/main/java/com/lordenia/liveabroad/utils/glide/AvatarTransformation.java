/*
 * Builds one GrayCircleTransformation per instance and hands each of Glide's transform calls to it
 * with the same resource and output size.
 */
package com.lordenia.liveabroad.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.lordenia.liveabroad.utils.image.GrayCircleTransformation;

/**
 * Avatar of a user who is offline: the picture cut to a grey circle (GrayCircleTransformation
 * does the work).
 */
public final class AvatarTransformation implements Transformation<Bitmap> {

    private final GrayCircleTransformation gray;

    public AvatarTransformation(Context context) {
        this.gray = new GrayCircleTransformation(context);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        return gray.transform(resource, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // Glide puts this id into its cache key, so all instances share cached results. Changing
        // the text leaves results cached under the old id unused.
        return "AvatarTransformation";
    }
}
