/*
 * Main-thread task posted by LiveRoomEventDispatcher that hands a group-message item and its index
 * to the listener current at run time.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.entity.ImLvbItem;

final class LvbItemTask implements Runnable {
    private LiveRoomEventDispatcher owner;
    private ImLvbItem item;
    private int index;

    LvbItemTask(LiveRoomEventDispatcher dispatcher, ImLvbItem item, int index) {
        this.owner = dispatcher;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onLvbItem(this.item, this.index);
        }
    }
}
