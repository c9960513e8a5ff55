/*
 * Waits for the overlay's fade-out to end, then posts a HideViewRunnable on a new Handler. The
 * overlay is therefore set to GONE after the animation callback returns rather than inside it.
 * Start and repeat events need no action.
 */
package com.lordenia.liveabroad.popupwindow;

import android.os.Handler;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {

    /**
     * Read by HideViewRunnable to reach the popup's overlay view.
     */
    final FadeOutDismissListener dismissListener;

    FadeOutAnimationListener(FadeOutDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // delay hide the overlay view till the animation end
        new Handler().post(new HideViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
