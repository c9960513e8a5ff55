/*
 * Turns the matched user's JSON into a read-only bean of id, nick, avatar and isAuth for the match
 * screen.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The other user of a mutual follow (command 3000 reply with mutualWatch 1), shown on the match
 * screen.
 */
public class SimpleInfoBean implements Serializable {
    private int userId;
    private String nick = "";
    /**
     * Read from "headImg", as User does.
     */
    private String headImage = "";
    private int isAuth;

    /**
     * Missing keys give 0 and empty strings. The avatar comes from the "headImg" key even though
     * the field and getter are named headImage, so a serializer working from property names would
     * write it under the other name.
     */
    public SimpleInfoBean(JSONObject jsonObject) {
        userId = jsonObject.optInt("userId");
        nick = jsonObject.optString("nick", "");
        headImage = jsonObject.optString("headImg", "");
        isAuth = jsonObject.optInt("isAuth");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getIsAuth() {
        return isAuth;
    }
}
