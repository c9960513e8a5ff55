/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcFpsEnum (AliVC live push SDK, native, not served): frame rates of the push config.
 */
package com.alivc.live.pusher;

/**
 * Only FPS_15 exists here, while the AliVC enum also offers other frame rates.
 */
public enum AlivcFpsEnum {
    FPS_15
}
