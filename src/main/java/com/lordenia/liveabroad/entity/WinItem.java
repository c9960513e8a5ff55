/*
 * Holds one arena win-list row of nick, avatar, daily wins and period total. fastjson fills it
 * through the setters, so the same class serves both lists. An absent count stays 0 and an absent
 * string stays null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * One row of the arena win lists ("winList" / "winSum"), read by fastjson.
 */
public class WinItem implements Serializable {
    private String nick;
    private String headImg;
    /**
     * Wins of the day.
     */
    private int winNum;
    /**
     * Total of the ranking period.
     */
    private int sum;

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

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

}
