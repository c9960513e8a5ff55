/*
 * Animator update callback that sets makeupItemLayout's height to the animator's current value
 * each frame, so the panel grows or shrinks with the animation.
 */
package com.lordenia.liveabroad.activity;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

final class FrameHeightAnimListener implements ValueAnimator.AnimatorUpdateListener {

    private QavHostActivity activity;

    FrameHeightAnimListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.makeupItemLayout.getLayoutParams();
        // The animator must produce Integer values, such as one built with ofInt, because the
        // value is cast to int.
        layoutParams.height = (int) animation.getAnimatedValue();
        activity.makeupItemLayout.setLayoutParams(layoutParams);
    }
}
