/*
 * Carries the server's upload limits plus a video id that the caller sets, as one serializable
 * object. The three limits come only from the JSON constructor and stay read-only, while videoId
 * is the only field a caller can change.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Upload limits for own videos (the "uploadLimit" object of command 6001), handed to
 * PublishAvActivity together with the id of the video to replace (0 = a new video).
 */
public class PublishVideoBean implements Serializable {
    /**
     * Most videos a user may keep.
     */
    private int count;
    /**
     * Longest video in seconds.
     */
    private int duration;
    /**
     * Largest video file in KB.
     */
    private int size;
    /**
     * Never read from JSON: callers set it before opening the publish screen.
     */
    private int videoId;

    /**
     * A missing key reads as 0, so an absent limit means 0 videos, 0 seconds or 0 KB. videoId is
     * not touched here and stays 0, the new-video case.
     */
    public PublishVideoBean(JSONObject jsonObject) {
        count = jsonObject.optInt("count");
        duration = jsonObject.optInt("duration");
        size = jsonObject.optInt("size");
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * Call this before handing the bean over; leaving it at 0 sends the upload as a new video
     * instead of a replacement.
     */
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
