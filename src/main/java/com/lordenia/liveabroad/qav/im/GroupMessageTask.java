/*
 * Runnable queued by ImEventDispatcher on the main-thread handler that gives a parsed group item
 * and its custom type to the dispatcher's current listener. The listener is read at run time, so
 * one cleared after posting receives nothing.
 */
package com.lordenia.liveabroad.qav.im;

import com.lordenia.liveabroad.entity.ImLvbItem;

final class GroupMessageTask implements Runnable {
    private ImEventDispatcher dispatcher;
    private ImLvbItem item;
    private int customType;

    GroupMessageTask(ImEventDispatcher dispatcher, ImLvbItem item, int customType) {
        this.dispatcher = dispatcher;
        this.item = item;
        this.customType = customType;
    }

    public final void run() {
        if (dispatcher.listener != null) {
            dispatcher.listener.onGroupMessage(item, customType);
        }
    }
}
