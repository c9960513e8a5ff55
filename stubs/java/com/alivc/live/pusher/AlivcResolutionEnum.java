/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcResolutionEnum (AliVC live push SDK, native, not served): push resolutions.
 */
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_480P
}
