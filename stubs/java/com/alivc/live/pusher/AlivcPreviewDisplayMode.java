/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcPreviewDisplayMode (AliVC live push SDK, native, not served): how the preview fills its view.
 */
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
}
