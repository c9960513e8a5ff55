/*
 * Runnable posted by ImEventDispatcher.onConnected. On the main thread it calls the listener's
 * onConnected if a listener is set at run time.
 */
package com.lordenia.liveabroad.qav.im;

final class NotifyConnectedTask implements Runnable {
    private ImEventDispatcher dispatcher;

    NotifyConnectedTask(ImEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        if (dispatcher.listener != null) {
            dispatcher.listener.onConnected();
        }
    }
}
