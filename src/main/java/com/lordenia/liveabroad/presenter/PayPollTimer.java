/*
 * Drives the payment status poll: each tick sends a status request whose reply
 * CodapayStatusCallback handles.
 */
package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

// Polls the order status every 10 seconds until cancelled.
final class PayPollTimer extends CountDownTimer {
    private PayPresenter presenter;

    PayPollTimer(PayPresenter presenter, long millisInFuture, long countDownInterval) {
        // Whatever the arguments, the timer runs for Long.MAX_VALUE ms with a 10 000 ms interval,
        // so it keeps ticking until cancel() is called.
        super(Long.MAX_VALUE, 10000L);
        this.presenter = presenter;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Each tick creates a new callback with the same presenter, so replies from different
        // ticks are handled independently.
        this.presenter.model.sendRequest(8007, null, false, new CodapayStatusCallback(this.presenter));
    }

    @Override
    public final void onFinish() {
    }
}
