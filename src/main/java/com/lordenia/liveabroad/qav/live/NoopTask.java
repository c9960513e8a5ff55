/*
 * Runnable bound to a PlayCallbackAdapter whose run method performs no action.
 */
package com.lordenia.liveabroad.qav.live;

final class NoopTask implements Runnable {

    private PlayCallbackAdapter owner;

    NoopTask(PlayCallbackAdapter host) {
        owner = host;
    }

    @Override
    public final void run() {

    }
}
