/*
 * There are two ways to build one. The JSON constructor reads the room fields and also builds the
 * host Userinfo from the same object, while the (userId, imgUrl) constructor fills only those two
 * fields. Serializable lets the whole list go into an Intent.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One live room of the live list (command 6012 "lvbList" items), passed on to the watching screen
 * as a list of rooms to swipe through. A room known only by its host (from a push, an operation
 * pop-up or the arena) is made from the host's id and picture.
 */
public class ChatListItem implements Serializable {
    private int userId;
    private String imgUrl = "";
    /**
     * 1 = video live; any other value is an audio live.
     */
    private int type;
    private String title = "";
    private int peopleNum;
    /**
     * The host, read from the same object. Null for a room made from id and picture.
     */
    public Userinfo mUserInfo;

    public ChatListItem(JSONObject jsonObject) {
        userId = jsonObject.optInt("userId");
        imgUrl = jsonObject.optString("imgUrl", "");
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title", "");
        peopleNum = jsonObject.optInt("peopleNum");
        // The same object is read twice, once for the room and once as a card-type Userinfo, so
        // the host's fields must sit at the top level of each item.
        mUserInfo = new Userinfo(jsonObject, Userinfo.TYPE_CARD);
    }

    public ChatListItem(int userId, String imgUrl) {
        // type stays 0 here, which is not 1 and so reads as an audio live, and title stays empty.
        this.userId = userId;
        this.imgUrl = imgUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPeopleNum() {
        return peopleNum;
    }
}
