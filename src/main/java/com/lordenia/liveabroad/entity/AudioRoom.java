/*
 * Plain bean with a no-argument constructor and getter/setter pairs, which is the shape fastjson
 * needs to fill fields by property name. It is Serializable, so a room can be put into an Intent
 * or Bundle.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * One audio room of the room list (command 6047 "multiplayerList"), read by fastjson.
 * The token is not in the list: the join reply (6044) sets it.
 */
public class AudioRoom implements Serializable {
    /**
     * Stays 0 when a list item has no recordId key, since fastjson leaves absent properties at
     * their defaults.
     */
    private int recordId;
    /**
     * User id of the room's host.
     */
    private int anchorId;
    private String title;
    /**
     * Room cover, also used as the host picture when joining.
     */
    private String img;
    /**
     * 1 = the room asks for a password.
     */
    private int isSecret;
    private int isAuth;
    /**
     * Stays null after the list is parsed, so code that reads it before the join reply has been
     * applied gets null.
     */
    private String token;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
