/*
 * Serializable holder of two mirrored groups of fields, one suffixed From and one To, each with
 * int user and gift values and string nick and head-image values. The getters and setters are
 * plain and do no checks, so int fields read 0 and string fields read null until they are set.
 */
package com.lordenia.liveabroad.umeng.entity;

public class ArenaPushInfo implements java.io.Serializable {
    /**
     * Because an int field defaults to 0, a value never sent cannot be told apart from an explicit
     * 0.
     */
    private int giftTo;
    private String nickTo;
    private int userFrom;
    private int giftFrom;
    private String nickFrom;
    private String headImgFrom;
    private int userTo;
    private String headImgTo;

    public int getGiftTo() {
        return giftTo;
    }

    public void setGiftTo(int giftTo) {
        this.giftTo = giftTo;
    }

    public String getNickTo() {
        return nickTo;
    }

    public void setNickTo(String nickTo) {
        this.nickTo = nickTo;
    }

    public int getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public int getGiftFrom() {
        return giftFrom;
    }

    public void setGiftFrom(int giftFrom) {
        this.giftFrom = giftFrom;
    }

    public String getNickFrom() {
        return nickFrom;
    }

    public void setNickFrom(String nickFrom) {
        this.nickFrom = nickFrom;
    }

    public String getHeadImgFrom() {
        return headImgFrom;
    }

    public void setHeadImgFrom(String headImgFrom) {
        this.headImgFrom = headImgFrom;
    }

    public int getUserTo() {
        return userTo;
    }

    public void setUserTo(int userTo) {
        this.userTo = userTo;
    }

    public String getHeadImgTo() {
        return headImgTo;
    }

    public void setHeadImgTo(String headImgTo) {
        this.headImgTo = headImgTo;
    }
}
