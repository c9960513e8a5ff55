/*
 * Runnable posted by ImEventDispatcher.onDisconnected. On the main thread it calls the listener's
 * onDisconnected if a listener is set at run time.
 */
package com.lordenia.liveabroad.qav.im;

final class NotifyDisconnectedTask implements Runnable {
    private ImEventDispatcher dispatcher;

    NotifyDisconnectedTask(ImEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run() {
        if (dispatcher.listener != null) {
            dispatcher.listener.onDisconnected();
        }
    }
}
