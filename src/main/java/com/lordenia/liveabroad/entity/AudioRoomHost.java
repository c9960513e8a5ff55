/*
 * Fastjson-filled bean for the host block of an audio room reply, with a default constructor and
 * getter/setter pairs so that properties map by name. Besides the host's own counters, it carries
 * two LiveRoomContribution slots that stay null after parsing until the caller fills them from
 * their separate objects.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The host of an audio room (the "anchorJson" object of the room reply), read by fastjson. The
 * day and week top users come in their own objects and are set by the caller.
 */
public class AudioRoomHost implements Serializable {
    private int userId;
    private String nick;
    private String headImg;
    /**
     * IM group of the room.
     */
    private String groupId;
    /**
     * These counters default to 0 when the reply omits them, since fastjson leaves absent
     * properties untouched.
     */
    private int fansNum;
    private int peopleNum;
    private int diamond;
    /**
     * Null until setDayTopUser or setWeekTopUser is called, so readers must handle a room with no
     * day or week top user.
     */
    private LiveRoomContribution dayTopUser;
    private LiveRoomContribution weekTopUser;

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public LiveRoomContribution getDayTopUser() {
        return dayTopUser;
    }

    public void setDayTopUser(LiveRoomContribution dayTopUser) {
        this.dayTopUser = dayTopUser;
    }

    public LiveRoomContribution getWeekTopUser() {
        return weekTopUser;
    }

    public void setWeekTopUser(LiveRoomContribution weekTopUser) {
        this.weekTopUser = weekTopUser;
    }

}
