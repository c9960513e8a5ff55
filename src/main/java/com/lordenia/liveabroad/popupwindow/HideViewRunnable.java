/*
 * Last step of the fade-out: it sets the popup's overlay view to GONE, reaching it through the
 * animation listener, the dismiss listener and the popup in turn.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;

final class HideViewRunnable implements Runnable {

    private FadeOutAnimationListener animationListener;

    HideViewRunnable(FadeOutAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        this.animationListener.dismissListener.popWindow.animatedView.setVisibility(View.GONE);
    }
}
