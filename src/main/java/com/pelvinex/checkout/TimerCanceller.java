/*
 * Each cancel call cancels the wrapped Timer and then purges cancelled tasks from its queue.
 */
package com.pelvinex.checkout;

import java.util.Timer;

/** Timer based implementation of {@code Cancellable}. */
final class TimerCanceller implements Cancellable {
    private Timer timer;

    TimerCanceller(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void cancel() {
        timer.cancel();
        timer.purge();
    }
}
