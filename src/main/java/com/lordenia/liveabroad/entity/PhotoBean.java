/*
 * Turns one album photo's JSON into a bean of id, address and review state. It has no setters, so
 * values come only from the JSON constructor, or stay at the defaults with the empty one.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One photo of the own album (command 6011 "photoList" items, and the 6003 reply for a saved
 * photo). Userinfo.PhotoBean is this same bean as seen on a profile page, where the address is
 * called the image path.
 */
public class PhotoBean implements Serializable {
    private int photoId;
    /**
     * Starts empty, so a bean made with the empty constructor gives an empty address rather than
     * null.
     */
    private String url = "";
    /**
     * Review state: 0 and 1 show no label, 2 rejected, 9 deleted.
     */
    private int status;

    public PhotoBean() {
    }

    /**
     * optInt gives 0 for a missing or non-numeric key, so a photo without status reads as a
     * no-label one. jsonObject must not be null, since every key is read from it.
     */
    public PhotoBean(JSONObject jsonObject) {
        photoId = jsonObject.optInt("photoId");
        url = jsonObject.optString("url", "");
        status = jsonObject.optInt("status");
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
