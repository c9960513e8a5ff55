/*
 * Runs when PaymentConfirmPopWindow is dismissed and fades its overlay view from fully opaque to
 * transparent over 500 ms. It then hands off to FadeOutAnimationListener, which hides the view
 * once the fade ends. If the window has no overlay view it returns at once.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

final class FadeOutDismissListener implements PopupWindow.OnDismissListener {

    final PaymentConfirmPopWindow popWindow;

    FadeOutDismissListener(PaymentConfirmPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onDismiss() {
        if (popWindow.animatedView == null) {
            return;
        }
        // make the overlay view fadeOut when dismiss popupWindow
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        popWindow.animatedView.startAnimation(fadeOut);

        fadeOut.setAnimationListener(new FadeOutAnimationListener(this));
    }
}
