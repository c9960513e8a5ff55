/*
 * Animation end callback for QavHostActivity: when the show flag is false, it calls
 * collapseFrame(true) once the animation finishes; when true, it does nothing.
 */
package com.lordenia.liveabroad.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimEndListener extends AnimatorListenerAdapter {

    private QavHostActivity activity;
    private boolean show;

    AnimEndListener(QavHostActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a hide run acts here, so a show animation leaves the frame as it is.
        if (!show) {
            activity.collapseFrame(true);
        }
    }
}
