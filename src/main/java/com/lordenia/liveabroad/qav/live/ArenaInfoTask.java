/*
 * Main-thread task posted by LiveRoomEventDispatcher that passes one ArenaInfo to the dispatcher's
 * listener, which is read when the task runs.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.entity.ArenaInfo;

final class ArenaInfoTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private ArenaInfo arenaInfo;

    ArenaInfoTask(LiveRoomEventDispatcher dispatcher, ArenaInfo arenaInfo) {
        this.owner = dispatcher;
        this.arenaInfo = arenaInfo;
    }

    @Override
    public final void run() {
        // A listener cleared after the task was posted makes the event drop silently.
        if (this.owner.listener != null) {
            this.owner.listener.onArenaInfo(this.arenaInfo);
        }

    }
}
