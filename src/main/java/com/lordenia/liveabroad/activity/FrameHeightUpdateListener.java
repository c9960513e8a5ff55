/*
 * Animator update callback that sets faceMakeupLayout's height to the animator's current value
 * each frame.
 */
package com.lordenia.liveabroad.activity;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

final class FrameHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private QavHostActivity activity;

    FrameHeightUpdateListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.faceMakeupLayout.getLayoutParams();
        // The cast needs an integer animator, and the layout params must be FrameLayout params.
        layoutParams.height = (int) animation.getAnimatedValue();
        // Setting the params again makes the view lay itself out at the new height.
        activity.faceMakeupLayout.setLayoutParams(layoutParams);
    }
}
