/*
 * Countdown shown on the operation dialog's time label, which dismisses the dialog when the
 * countdown ends.
 */
package com.lordenia.liveabroad.dialog;

import android.os.CountDownTimer;
import android.view.View;

final class OperationCountDownTimer extends CountDownTimer {
    private OperationDialog dialog;

    OperationCountDownTimer(OperationDialog dialog, long millisInFuture, long interval) {
        // Ticks every 1000 ms, whatever interval value is passed in.
        super(millisInFuture, 1000);
        this.dialog = dialog;
    }

    @Override
    public final void onTick(long l) {
        // Shows whole seconds left, truncated, so 4999 ms shows "4 S".
        dialog.tvTime.setText(String.format("%d S", l / 1000));
    }

    @Override
    public final void onFinish() {
        this.dialog.tvTime.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
