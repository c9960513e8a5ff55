/*
 * Animation end callback for QavHostActivity: when the show flag is false, it calls
 * expandFrame(true) once the animation finishes; a show run does nothing.
 */
package com.lordenia.liveabroad.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimEndListenerAlt extends AnimatorListenerAdapter {

    private QavHostActivity activity;
    private boolean show;

    AnimEndListenerAlt(QavHostActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) {
            activity.expandFrame(true);
        }
    }
}
