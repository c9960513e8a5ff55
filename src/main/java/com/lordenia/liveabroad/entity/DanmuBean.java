/*
 * Holds the danmu quotas and prices for a room. They are filled once from a JSON object and then
 * read or changed through plain accessors. The audio-room flag is the one value not taken from the
 * JSON, so the caller must set it.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class DanmuBean implements Serializable {
    private int freeOrdinaryNum;
    private int freeAllLvbNum;
    private int ordinaryPrice;
    private int allLvbPrice;
    /**
     * The constructor never reads this, so it stays false until setAudioRoom is called.
     */
    private boolean audioRoom=false;

    /**
     * optInt yields 0 for any key that is absent or not numeric, so a partial response leaves
     * those counts and prices at 0.
     */
    public DanmuBean(JSONObject jsonObject) {
        freeOrdinaryNum = jsonObject.optInt("freeOrdinaryNum");
        freeAllLvbNum = jsonObject.optInt("freeAllLvbNum");
        ordinaryPrice = jsonObject.optInt("ordinaryPrice");
        allLvbPrice = jsonObject.optInt("allLvbPrice");
    }

    public void setAudioRoom(boolean audioRoom) {
        this.audioRoom = audioRoom;
    }

    public boolean isAudioRoom() {
        return audioRoom;
    }

    public int getFreeOrdinaryNum() {
        return freeOrdinaryNum;
    }

    public void setFreeOrdinaryNum(int freeOrdinaryNum) {
        this.freeOrdinaryNum = freeOrdinaryNum;
    }

    public int getFreeAllLvbNum() {
        return freeAllLvbNum;
    }

    public void setFreeAllLvbNum(int freeAllLvbNum) {
        this.freeAllLvbNum = freeAllLvbNum;
    }

    public int getOrdinaryPrice() {
        return ordinaryPrice;
    }

    public void setOrdinaryPrice(int ordinaryPrice) {
        this.ordinaryPrice = ordinaryPrice;
    }

    public int getAllLvbPrice() {
        return allLvbPrice;
    }

    public void setAllLvbPrice(int allLvbPrice) {
        this.allLvbPrice = allLvbPrice;
    }
}
