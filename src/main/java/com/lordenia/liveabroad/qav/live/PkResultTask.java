/*
 * Main-thread task posted by LiveRoomEventDispatcher that passes one ImPkResult to the listener
 * read at run time.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.entity.ImPkResult;

final class PkResultTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private ImPkResult result;

    PkResultTask(LiveRoomEventDispatcher dispatcher, ImPkResult result) {
        this.owner = dispatcher;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onPkResult(this.result);
        }

    }
}
