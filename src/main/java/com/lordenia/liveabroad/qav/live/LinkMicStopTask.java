/*
 * Main-thread task posted by LiveRoomEventDispatcher that calls onLinkMicClosed on the listener
 * current at run time.
 */
package com.lordenia.liveabroad.qav.live;

final class LinkMicStopTask implements Runnable {
    private LiveRoomEventDispatcher owner;

    LinkMicStopTask(LiveRoomEventDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onLinkMicClosed();
        }
    }
}
