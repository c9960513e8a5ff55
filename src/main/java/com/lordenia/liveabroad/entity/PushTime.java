/*
 * Wraps a single int push time, which is 0 until setPushTime is called.
 */
package com.lordenia.liveabroad.entity;

public class PushTime {
    private int pushTime;

    public int getPushTime() {
        return pushTime;
    }

    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }
}
