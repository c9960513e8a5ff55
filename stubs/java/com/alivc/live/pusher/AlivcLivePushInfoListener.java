/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcLivePushInfoListener (AliVC live push SDK, native, not served): state events of the pusher.
 */
package com.alivc.live.pusher;

public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);

    void onPreviewStoped(AlivcLivePusher pusher);

    void onPushStarted(AlivcLivePusher pusher);

    void onFirstAVFramePushed(AlivcLivePusher pusher);

    void onPushPauesed(AlivcLivePusher pusher);

    void onPushResumed(AlivcLivePusher pusher);

    void onPushStoped(AlivcLivePusher pusher);

    void onPushRestarted(AlivcLivePusher pusher);

    void onFirstFramePreviewed(AlivcLivePusher pusher);

    void onDropFrame(AlivcLivePusher pusher, int frameCount, int totalFrame);

    void onAdjustBitRate(AlivcLivePusher pusher, int adjustedValue, int finalValue);

    void onAdjustFps(AlivcLivePusher pusher, int adjustedValue, int finalValue);
}
