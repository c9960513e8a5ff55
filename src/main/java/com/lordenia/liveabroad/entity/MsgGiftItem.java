/*
 * Builds a gift or visit record from a JSON object, choosing which keys to read from the type code
 * passed in, and hands the user details to a Userinfo built from the same JSON.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MsgGiftItem implements Serializable {

    /**
     * Public and assigned only by the JSON constructor, so it stays null after the no-arg
     * constructor or an unknown type code.
     */
    public Userinfo mUserinfo;
    private int giftId;
    private int count;
    private String giftImg;
    private long time;

    private long visitTime;

    public MsgGiftItem() {

    }

    //来访  礼物
    public MsgGiftItem(JSONObject jsonObject, int type) {
        // Type 1 reads the gift fields and takes the user from the nested "userInfo" object; types
        // 2 and 3 pass the whole object to Userinfo, and only type 2 keeps visitTime. Any other
        // type leaves every field at its default.
        if (type == 1) {
            giftId = jsonObject.optInt("giftId", -1);
            count = jsonObject.optInt("count", 0);
            giftImg = jsonObject.optString("giftImg", "");
            time = jsonObject.optLong("time", 0);
            mUserinfo = new Userinfo(jsonObject.optJSONObject("userInfo"), 1);
        } else if (type == 2) {
            // With no "visitTime" key, optLong yields 0.
            visitTime = jsonObject.optLong("visitTime");
            mUserinfo = new Userinfo(jsonObject, 1);
        } else if (type == 3) {
            mUserinfo = new Userinfo(jsonObject, 1);
        }
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }
}
