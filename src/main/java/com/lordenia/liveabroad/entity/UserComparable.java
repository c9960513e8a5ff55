/*
 * Pairs a viewer's id with an avatar address, filled through the setters. There is no equals or
 * hashCode, so two beans for the same viewer are equal only if they are the same object, and
 * finding a viewer in a list means comparing getUserId.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * A viewer in a live room's recent-user row: id and avatar. Read by fastjson from a room's
 * "userList", or filled by the room when someone enters.
 */
public class UserComparable implements Serializable {
    private int userId;
    private String userIcon;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

}
