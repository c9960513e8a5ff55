/*
 * Counts down the attention dialog's skip button once per second. Each tick writes the whole
 * seconds left into the skip label, unless the dialog has paused the countdown. When time runs
 * out, the dialog is dismissed.
 */
package com.lordenia.liveabroad.dialog;

import android.os.CountDownTimer;

import com.hktbay.myshow.R;

final class AttentionCountdownTimer extends CountDownTimer {
    private AttentionFlowDialog attentionDialog;

    // The given interval is ignored; the timer always ticks once per second.
    AttentionCountdownTimer(AttentionFlowDialog attentionDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, 1000);
        this.attentionDialog = attentionDialog;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (!this.attentionDialog.countdownPaused) {
            // Integer division drops the remainder, so 2999 ms left shows as 2 and the last tick
            // can show 0.
            this.attentionDialog.skip.setText(String.format(this.attentionDialog.getString(R.string.skip_placeholder), String.valueOf(millisUntilFinished / 1000)));
        }
    }

    @Override
    public final void onFinish() {
        this.attentionDialog.dismiss();
    }
}
