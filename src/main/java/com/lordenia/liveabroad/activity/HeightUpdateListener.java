/*
 * Animator update callback that sets makeupItemLayout's height each frame, through plain ViewGroup
 * params so no FrameLayout cast is needed.
 */
package com.lordenia.liveabroad.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private QavHostActivity activity;

    HeightUpdateListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values for this cast.
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.makeupItemLayout.getLayoutParams();
        layoutParams.height = value;
        activity.makeupItemLayout.setLayoutParams(layoutParams);
    }
}
