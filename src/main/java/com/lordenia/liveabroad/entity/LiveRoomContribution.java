/*
 * Fastjson bean used in two places: rows of a rank list, and the single day or week top user of a
 * room held by LiveRoomInfo and AudioRoomHost. Properties map by accessor name, so absent keys
 * leave 0 or null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * One user's gift contribution to a host: a row of the contribution ranks ("rankList") or
 * the day/week top user of a room, read by fastjson.
 */
public class LiveRoomContribution implements Serializable {
    private int userId;
    private String nick;
    private String headImg;
    private int goldLevel;
    /**
     * This class neither sorts nor computes rank and score; both are taken as sent.
     */
    private int rank;
    private int score;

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

    public int getGoldLevel() {
        return goldLevel;
    }

    public void setGoldLevel(int goldLevel) {
        this.goldLevel = goldLevel;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
