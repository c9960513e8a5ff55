/*
 * Turns one short video's JSON into a read-only bean of id, play and cover addresses, review state
 * and review reason. Only the JSON constructor sets values, and Userinfo.VideoBean reuses it
 * unchanged.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One short video of a user (command 6001 "videoList" items). Userinfo.VideoBean is this same
 * bean as listed on a profile page.
 */
public class VideoBean implements Serializable {
    private int videoId;
    private String url = "";
    private String coverUrl = "";
    /**
     * Review state: 0 and 1 show no label, 2 rejected, 3 under review, 9 deleted.
     */
    private int status;
    /**
     * The review's reason, shown for a rejected video.
     */
    private String remark = "";

    /**
     * Missing keys give 0 and empty strings, so a video without status shows no label and one
     * without remark has an empty reason. jsonObject must not be null.
     */
    public VideoBean(JSONObject jsonObject) {
        videoId = jsonObject.optInt("videoId");
        url = jsonObject.optString("url", "");
        coverUrl = jsonObject.optString("coverUrl", "");
        status = jsonObject.optInt("status");
        remark = jsonObject.optString("remark", "");
    }

    public int getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
