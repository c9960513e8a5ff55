/*
 * Relays room events to a RoomEventListener on the main thread. The class implements the same
 * interface, and each call is wrapped in a small Runnable task posted to a Handler on the main
 * looper. The listener is checked both when posting and inside each task, so setListener may swap
 * or clear it at any time. Events raised while it is null are dropped, not queued. LiveRoomPlayer
 * creates this dispatcher with a null listener and funnels player errors, IM messages and log
 * lines through it.
 */
package com.lordenia.liveabroad.qav.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.ImPkResult;

final class LiveRoomEventDispatcher implements RoomEventListener {
    private LiveRoomPlayer room;
    /**
     * Package-visible so each posted task reads the listener current when it runs, not the one
     * present at posting.
     */
    RoomEventListener listener;
    /**
     * Bound to the main looper in the constructor, so tasks run on the UI thread whichever thread
     * reported the event.
     */
    private final Handler handler;

    public LiveRoomEventDispatcher(LiveRoomPlayer room, RoomEventListener eventListener) {
        this.room = room;
        this.listener = eventListener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void setListener(RoomEventListener newListener) {
        this.listener = newListener;
    }

    @Override
    public final void onLinkMicClosed() {
        if (this.listener != null) {
            this.handler.post(new LinkMicStopTask(this));
        }
    }

    @Override
    public final void onRoomReady() {
        if (this.listener != null) {
            this.handler.post(new PkStartTask(this));
        }
    }

    @Override
    public final void onArenaInfo(ArenaInfo info) {
        if (this.listener != null) {
            this.handler.post(new ArenaInfoTask(this, info));
        }
    }

    @Override
    public final void onPkRequest(String pkId, String pkUser, String pkRoom) {
        // logFormatted posts a MessageTask before the PkRequestTask below is posted, so the
        // listener sees the log line first.
        this.logFormatted("[LiveRoom] onRecvPKRequest", new Object[0]);
        if (this.listener != null) {
            this.handler.post(new PkRequestTask(this, pkId, pkUser, pkRoom));
        }
    }

    @Override
    public final void onPkResult(ImPkResult result) {
        // As with PK requests, the log message is queued ahead of the PkResultTask.
        this.logFormatted("[LiveRoom] onRecvPKFinishRequest", new Object[0]);
        if (this.listener != null) {
            this.handler.post(new PkResultTask(this, result));
        }
    }

    @Override
    public final void onLvbItem(ImLvbItem item, int index) {
        if (this.listener != null) {
            this.handler.post(new LvbItemTask(this, item, index));
        }

    }

    /**
     * Runs String.format even when no arguments are given, so a literal percent sign in the text
     * is still parsed as a format specifier.
     */
    final void logFormatted(String format, Object... args) {
        this.onMessage(String.format(format, args));
    }

    @Override
    public final void onMessage(String message) {
        if (this.listener != null) {
            this.handler.post(new MessageTask(this, message));
        }

    }

    @Override
    public final void onErrorEvent(int code, String message) {
        if (this.listener != null) {
            this.handler.post(new ErrorTask(this, code, message));
        }

    }

    @Override
    public final void onBundleEvent(int code, Bundle extras) {
        if (this.listener != null) {
            this.handler.post(new BundleTask(this, code, extras));
        }
    }

    /** Posts a bundle event (player codes such as 2004 prepared, 2006 stopped). */
    final void dispatch(int code, Bundle extras) {
        onBundleEvent(code, extras);
    }
}
