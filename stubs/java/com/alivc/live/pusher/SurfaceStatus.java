/*
 * Stand-in for Aliyun's com.alivc.live.pusher.SurfaceStatus (AliVC live push SDK, native, not served): life-cycle marks the app keeps for its preview surface.
 */
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED,
    CREATED,
    DESTROYED,
    RECREATED
}
