/*
 * Main-thread task posted by LiveRoomEventDispatcher that forwards an error code and message to
 * whatever listener is set when it runs.
 */
package com.lordenia.liveabroad.qav.live;

final class ErrorTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private int code;
    private String message;

    ErrorTask(LiveRoomEventDispatcher dispatcher, int code, String message) {
        this.owner = dispatcher;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onErrorEvent(this.code, this.message);
        }

    }
}
