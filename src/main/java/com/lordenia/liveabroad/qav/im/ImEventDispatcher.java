/*
 * Implements the listener interface by wrapping each event in a small Runnable and posting it to
 * the manager's main-looper handler. SDK callbacks therefore reach the application listener on the
 * main thread, in posting order. The listener field is package-visible because the tasks read it
 * when they run, not when they are posted.
 */
package com.lordenia.liveabroad.qav.im;

import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;

// IM 消息派发
final class ImEventDispatcher implements ImEventListener {
    private ImManager manager;
    ImEventListener listener;

    public ImEventDispatcher(ImManager manager, ImEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public final void setListener(ImEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConnected() {
        manager.handler.post(new NotifyConnectedTask(this));
    }

    @Override
    public final void onDisconnected() {
        manager.handler.post(new NotifyDisconnectedTask(this));
    }

    @Override
    public final void onLog(String log) {
        manager.handler.post(new LogTask(this, log));
    }

    @Override
    public final void onGroupMessage(ImLvbItem item, int group_custom_type) {
        manager.handler.post(new GroupMessageTask(this, item, group_custom_type));
    }

    @Override
    public final void onC2CMessage(String id, String data, ImCustomMessage msg) {
        manager.handler.post(new C2CMessageTask(this, id, data, msg));
    }
}
