/*
 * Holds any target and calls its public onSuccess or onError(int, String) by reflection on the
 * room's main thread, so the target needs only methods with those signatures.
 */
package com.lordenia.liveabroad.qav.base;

public final class ReflectiveCallback<C, T> {
    private BaseRoom room;

    C target;

    // 构造器
    public ReflectiveCallback(BaseRoom room, Object target) {
        this.room = room;
        this.target = (C) target;
    }

    // 分发错误的回调
    public final void dispatchError(int code, String message) {
        room.runOnMainThread(new OnErrorTask(this, code, message));
    }

    // 分发成功的回调
    public final void dispatchSuccess() {
        room.runOnMainThread(new OnSuccessTask(this));
    }
}
