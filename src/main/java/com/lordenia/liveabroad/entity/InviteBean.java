/*
 * Parses one invited user from org.json in the constructor; missing keys give 0 or empty strings,
 * and the values are read-only afterwards.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One user invited by the current user (command 3007/3008 list items).
 */
public class InviteBean implements Serializable {
    private int userId;
    private String nick = "";
    private String headImg = "";
    /**
     * What the invite earned, shown as sent.
     */
    private String money = "";

    public InviteBean(JSONObject jsonObject) {
        // A userId of 0 means the key was missing.
        userId = jsonObject.optInt("userId");
        nick = jsonObject.optString("nick", "");
        headImg = jsonObject.optString("headImg", "");
        // Kept as a string, so no rounding or currency handling happens here.
        money = jsonObject.optString("money", "");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMoney() {
        return money;
    }
}
