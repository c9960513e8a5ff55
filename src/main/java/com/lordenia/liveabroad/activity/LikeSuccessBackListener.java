/*
 * Click handler that finishes the LikeSuccessActivity it was built with, no matter which view was
 * clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class LikeSuccessBackListener implements View.OnClickListener {
    private LikeSuccessActivity activity;

    LikeSuccessBackListener(LikeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
