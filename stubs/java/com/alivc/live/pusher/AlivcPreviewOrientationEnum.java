/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcPreviewOrientationEnum (AliVC live push SDK, native, not served): preview orientations.
 */
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT
}
