/*
 * Mutable ranking row that holds a rank, nick, win count and head image, plus a display form of
 * the rank.
 */
package com.lordenia.liveabroad.entity;

public class UserWin {
    private int winRank;
    public int getWinRank() {
        return winRank;
    }

    /**
     * Caps the shown rank at two digits: 99 gives "99", 100 or more gives "99+", and zero or
     * negative values print as they are.
     */
    public String getSimpleRank() {
        if (winRank > 99) {
            return "99+";
        } else {
            return String.valueOf(winRank);
        }
    }

    public void setWinRank(int winRank) {
        this.winRank = winRank;
    }
    private String  nick ;// 昵称
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    private int winNum ;// 胜利令牌数
    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }
    private String headImg ;// 头像
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
