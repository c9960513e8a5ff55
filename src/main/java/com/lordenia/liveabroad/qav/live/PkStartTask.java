/*
 * Main-thread task posted by LiveRoomEventDispatcher that calls onRoomReady on the listener
 * current at run time.
 */
package com.lordenia.liveabroad.qav.live;

final class PkStartTask implements Runnable {
    private LiveRoomEventDispatcher owner;


    PkStartTask(LiveRoomEventDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onRoomReady();
        }

    }
}
