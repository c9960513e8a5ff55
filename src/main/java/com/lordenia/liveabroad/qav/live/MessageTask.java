/*
 * Main-thread task posted by LiveRoomEventDispatcher that passes one log line to the listener,
 * re-read when it runs.
 */
package com.lordenia.liveabroad.qav.live;

final class MessageTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private String message;

    MessageTask(LiveRoomEventDispatcher dispatcher, String message) {
        this.owner = dispatcher;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onMessage(this.message);
        }

    }
}
