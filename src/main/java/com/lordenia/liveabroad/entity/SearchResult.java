/*
 * Holds the id, nick and avatar address of a user found by id. fastjson fills it through the
 * setters, so missing keys leave userId 0 and the strings null. The avatar property is
 * "headImage", not the "headImg" read by the JSON-constructed beans.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The user found by an id search ("userData"), read by fastjson.
 */
public class SearchResult implements Serializable {
    private int userId;
    private String nick;
    private String headImage;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

}
