/*
 * Click handler that finishes the ImagePreviewActivity it was built with, no matter which view was
 * clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ImagePreviewBackListener implements View.OnClickListener {

    private ImagePreviewActivity activity;

    ImagePreviewBackListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
