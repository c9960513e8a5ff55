/*
 * Passes a group-join result straight on to a PushResultCallback, with the same code and message,
 * on the thread that delivers it and without posting to another.
 */
package com.lordenia.liveabroad.qav.base;

import com.lordenia.liveabroad.qav.im.ImCallback;

final class CallbackAdapter implements ImCallback {
    private BaseRoom room;
    private PushResultCallback callback;

    CallbackAdapter(BaseRoom room, PushResultCallback callback) {
        this.room = room;
        this.callback = callback;
    }

    // 在ImCallback中的两个方法实现此类推流结果回调
    @Override
    public final void onFailure(int errorCode, String message) {
        callback.onError(errorCode, message);
    }
    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }

}
