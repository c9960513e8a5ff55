/*
 * Receives the result of leaving the IM group in quitRoom and forwards it to the
 * ReflectiveCallback wrapping the caller's QuitCallback.
 */
package com.lordenia.liveabroad.qav.live;

import com.lordenia.liveabroad.qav.base.ReflectiveCallback;
import com.tencent.imsdk.TIMCallBack;

final class QuitGroupCallback implements TIMCallBack {
    private LiveRoomPlayer room;
    private ReflectiveCallback listener;

    QuitGroupCallback(LiveRoomPlayer room, ReflectiveCallback callback) {
        this.room = room;
        this.listener = callback;
    }

    @Override
    public final void onError(int code, String message) {
        // 10010: already left the group, treated as success
        if (code != 10010) {
            // Any other code is passed on unchanged with its message.
            this.listener.dispatchError(code, message);
        } else {
            this.onSuccess();
        }
    }

    @Override
    public final void onSuccess() {
        this.listener.dispatchSuccess();
    }
}
