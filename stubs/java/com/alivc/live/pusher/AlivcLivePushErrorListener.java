/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcLivePushErrorListener (AliVC live push SDK, native, not served): errors of the pusher.
 */
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {
    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
