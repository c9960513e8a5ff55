package com.pelvinex.checkout;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task that posts the given task to a handler when it runs.
 */
final class HandlerTask extends TimerTask {
    private Handler handler;
    private Runnable task;

    HandlerTask(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void run() {
        handler.post(task);
    }
}
