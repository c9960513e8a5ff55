/*
 * The constructor reads the verification reply from an org.json object, filling every field with a
 * default when its key is missing. The values are then exposed read-only.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The verification state of the current user (command 2002 reply).
 */
public class AuthBean implements Serializable {
    /**
     * 0 = under review; any other value lets the user send a photo again. Without the key -1,
     * so a reply without a state never reads as under review.
     */
    private int status;
    /**
     * The constructor overwrites these initialisers and passes the same empty default to
     * optString, and there are no setters, so each string is never null.
     */
    private String remark = "";
    /**
     * The photo sent before, if any.
     */
    private String image = "";
    /**
     * The sample photo.
     */
    private String img = "";
    private String tutorial = "";

    /**
     * Requires a non-null jsonObject, because the first optInt runs without a null check.
     */
    public AuthBean(JSONObject jsonObject) {
        status = jsonObject.optInt("status", -1);
        remark = jsonObject.optString("remark", "");
        image = jsonObject.optString("image", "");
        img = jsonObject.optString("img", "");
        tutorial = jsonObject.optString("tutorial", "");
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    public String getImg() {
        return img;
    }

    public String getTutorial() {
        return tutorial;
    }
}
