/*
 * Receives the SDK result of applyJoinGroup for one JoinGroupTask, and both paths log to logcat
 * and the manager's dispatcher. Success stores the task's group id on the manager, which enables
 * parsing of incoming group messages and outgoing sends, then notifies the caller's callback.
 * Failure forwards the code and message to that callback.
 */
package com.lordenia.liveabroad.qav.im;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;

import java.util.FormatFlagsConversionMismatchException;

final class JoinGroupCallback implements TIMCallBack {
    private JoinGroupTask joinTask;

    JoinGroupCallback(JoinGroupTask task) {
        this.joinTask = task;
    }

    @Override
    public final void onError(int code, String message) {
        JoinGroupTask task = this.joinTask;
        ImManager manager = task.manager;
        try {
            String log = String.format("加入群 {%s} 失败:%s(%d)", task.groupId, message, code);
            Log.e(ImManager.TAG, log);

            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
        if (code == 10010) { // 10010：房间已解散
            message = "房间已解散";
        }
        // Unlike SendMessageCallback, there is no null check here, so joinGroup callers must
        // supply a callback.
        task.callback.onFailure(code, message);
    }

    @Override
    public final void onSuccess() {
        JoinGroupTask task = this.joinTask;
        ImManager manager = task.manager;
        try {
            String log = String.format("加入群 {%s} 成功", task.groupId);
            Log.e(ImManager.TAG, log);

            if (manager.eventDispatcher != null) {
                manager.eventDispatcher.onLog(log);
            }
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
        // Set before the callback, so a caller that sends right away targets this group.
        manager.groupId = task.groupId;
        task.callback.onSuccess();
    }
}
