/*
 * Carries a device token set after construction; a new instance holds null until setDeviceToken is
 * called.
 */
package com.lordenia.liveabroad.entityBus;

/**
 * Posted when push registration yields a device token, so the main screen registers its push
 * tags and alias.
 */
public class PushEvent {
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
