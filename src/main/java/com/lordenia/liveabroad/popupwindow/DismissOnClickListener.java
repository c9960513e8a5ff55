/*
 * Cancel-button listener for PaymentConfirmPopWindow; the dismissal it causes runs that window's
 * FadeOutDismissListener.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {

    private PaymentConfirmPopWindow popWindow;

    DismissOnClickListener(PaymentConfirmPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View view) {
        // hide the popupWindow onClick cancel
        this.popWindow.dismiss();
    }
}
