/*
 * Pairs a sending user (id and image URL) with a receiving user and a diamond amount. Only the
 * default constructor exists, so ids start at 0 and strings at null until the setters run.
 */
package com.lordenia.liveabroad.entity;

public class ArenaItem {
    private String imgUrlFrom;
    private int userIdFrom;
    /**
     * A string, so it must be parsed before any numeric use.
     */
    private String diamond;
    private int userIdTo;
    private String imgUrlTo;

    public int getUserIdFrom() {
        return userIdFrom;
    }

    public void setUserIdFrom(int userIdFrom) {
        this.userIdFrom = userIdFrom;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getUserIdTo() {
        return userIdTo;
    }

    public void setUserIdTo(int userIdTo) {
        this.userIdTo = userIdTo;
    }

    public String getImgUrlFrom() {
        return imgUrlFrom;
    }

    public void setImgUrlFrom(String imgUrlFrom) {
        this.imgUrlFrom = imgUrlFrom;
    }

    public String getImgUrlTo() {
        return imgUrlTo;
    }

    public void setImgUrlTo(String imgUrlTo) {
        this.imgUrlTo = imgUrlTo;
    }
}
