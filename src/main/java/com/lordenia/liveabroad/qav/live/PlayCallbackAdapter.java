/*
 * Adapts queryRoomInfo's ImCallback so each result is handled on the main thread through the room.
 * A failure goes as an ErrorReportTask with code and message, and a success as a NoopTask.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.qav.im.ImCallback;

final class PlayCallbackAdapter implements ImCallback {
    private LiveRoomPlayer owner;
    /**
     * Package-visible, unlike owner.
     */
    final ErrorListener callback;

    PlayCallbackAdapter(LiveRoomPlayer room, ErrorListener errorListener) {
        this.owner = room;
        this.callback = errorListener;
    }

    @Override
    public final void onFailure(int errorCode, String message) {
        this.owner.runOnMainThread(new ErrorReportTask(this, errorCode, message));
    }

    @Override
    public final void onSuccess() {
        this.owner.runOnMainThread(new NoopTask(this));
    }
}
