/*
 * Parses one call-history row from org.json in the constructor and exposes it read-only, with
 * empty strings and zeros for missing keys.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One row of the call history (command 6009).
 */
public class CallRecordBean implements Serializable {
    private String headImg = "";
    private String userNick = "";
    /**
     * Call length in seconds.
     */
    private int duration;
    private long startTime;

    public CallRecordBean(JSONObject jsonObject) {
        headImg = jsonObject.optString("headImg", "");
        userNick = jsonObject.optString("userNick", "");
        // A missing duration reads as 0 seconds.
        duration = jsonObject.optInt("duration");
        // optLong keeps values beyond the int range; a missing startTime gives 0.
        startTime = jsonObject.optLong("startTime");
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserNick() {
        return userNick;
    }

    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }
}
