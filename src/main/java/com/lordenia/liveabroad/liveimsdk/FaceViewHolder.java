/*
 * Holds a face cell's ImageView so FaceAdapter skips findViewById on recycled views.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.widget.ImageView;

final class FaceViewHolder {
    public ImageView imageView;

    private FaceAdapter adapter;

    FaceViewHolder(FaceAdapter faceAdapter) {
        this.adapter = faceAdapter;
    }
}
