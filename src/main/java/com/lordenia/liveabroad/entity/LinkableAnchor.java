/*
 * Minimal fastjson bean with a default constructor and getter/setter pairs for id, nick and
 * picture; absent keys leave 0 or null, and nothing here validates them.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * A host that can be invited to a PK link, read by fastjson.
 */
public class LinkableAnchor implements Serializable {
    private int userId;
    private String nick;
    private String headImg;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

}
