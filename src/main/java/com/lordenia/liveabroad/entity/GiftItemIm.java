/*
 * Builds a gift event from the sender id and a custom IM message, reading the gift fields from the
 * message's JSON parameters. addGifCount adds to the stored count in place.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftItemIm implements Serializable {

    private int gift_id;//礼物id

    private String gift_name;//礼物名称

    private String gift_icon;//礼物图标地址
    private int gift_count;//礼物数量

    private int userid_from;

    private String usernick_from;


    public GiftItemIm(String userid_from, ImCustomMessage message) {
        // Any exception, including one from a null parameter object, is printed and swallowed.
        // Fields assigned before it keep their values and the rest stay at 0 or null.
        try {
            // The sender id arrives as a string and is turned into an int through
            // ChecksumTable.toIntOrZero.
            this.userid_from = ChecksumTable.toIntOrZero(userid_from);
            this.usernick_from = message.getNickFrom();
            JSONObject jsonObject = message.getParam();
            gift_id = jsonObject.optInt("gift_custom_id");
            gift_name = jsonObject.optString("gift_custom_name");
            gift_icon = jsonObject.optString("gift_custom_image");
            // Count falls back to 1, so a message without the key still counts as one gift.
            gift_count = jsonObject.optInt("gift_custom_count", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public GiftItemIm() {
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    /**
     * Plain int addition with no bound: a count of 1 plus a num of 3 gives 4.
     */
    public void addGifCount(int num) {
        gift_count = gift_count + num;

    }

    public int getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(int userid_from) {
        this.userid_from = userid_from;
    }

    public String getUsernick_from() {
        return usernick_from;
    }

    public void setUsernick_from(String usernick_from) {
        this.usernick_from = usernick_from;
    }
}
