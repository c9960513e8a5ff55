/*
 * Turns the pusher's lifecycle and quality events into status lines through the room's logMessage
 * hook. Only onPushStarted goes further and tells the bound PushStateListener that pushing
 * succeeded. PushStarter binds that listener and stopPush clears it. Frame drops and bitrate or
 * frame-rate changes are logged with both numbers the SDK passes.
 */
package com.lordenia.liveabroad.qav.base;

import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePusher;

final class PushInfoHandler implements AlivcLivePushInfoListener {
    private boolean previewEnabled;
    private boolean pushEnabled;
    private BaseRoom room;
    private PushStateListener stateListener;

    // 私有构造器，初始化room和stateListener
    private PushInfoHandler(BaseRoom room) {
        this.room = room;
        this.previewEnabled = true;
        this.pushEnabled = true;
        this.stateListener = null;
    }

    // 对私有构造器进行包装
    PushInfoHandler(BaseRoom room, byte b) {
        this(room);
    }

    // 设置stateListener
    public final void setStateListener(PushStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public final void onPreviewStarted(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 开始预览");
    }

    @Override
    public final void onPreviewStoped(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 停止预览");
    }

    @Override
    public final void onPushStarted(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 推流成功");
        // Read into a local, so a setStateListener(null) from stopPush cannot clear it between the
        // check and the call.
        PushStateListener listener = stateListener;
        if (listener != null) {
            listener.onPushSuccess();
        }
    }

    @Override
    public final void onFirstAVFramePushed(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 第一帧画面已推送");
    }

    @Override
    public final void onPushPauesed(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 推流暂停");
    }

    @Override
    public final void onPushResumed(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 推流恢复");
    }

    @Override
    public final void onPushStoped(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 推流停止！");
    }

    @Override
    public final void onPushRestarted(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 推流重新开始");
    }

    @Override
    public final void onFirstFramePreviewed(AlivcLivePusher pusher) {
        room.logMessage("[BaseRoom] 第一帧图像预览");
    }

    @Override
    public final void onDropFrame(AlivcLivePusher pusher, int frameCount, int totalFrame) {
        // Logged as count-total, so frameCount 3 with totalFrame 120 ends in ":3-120".
        room.logMessage("[BaseRoom] 丢帧:" + frameCount + "-" + totalFrame);
    }

    @Override
    public final void onAdjustBitRate(AlivcLivePusher pusher, int adjustedValue, int finalValue) {
        // Both values are logged side by side, for example 600 and 800 end in ":600-800".
        room.logMessage("[BaseRoom] 自适应码率调整:" + adjustedValue + "-" + finalValue);
    }

    @Override
    public final void onAdjustFps(AlivcLivePusher pusher, int adjustedValue, int finalValue) {
        room.logMessage("[BaseRoom] 自适应帧数调整:" + adjustedValue + "-" + finalValue);
    }
}
