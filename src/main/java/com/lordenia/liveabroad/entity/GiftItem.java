/*
 * Describes one gift entry, parsed from a JSON object whose keys differ from the field names, plus
 * a local selection flag. toString prints every field.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftItem implements Serializable {
    private int gift_id;//礼物id

    private String gift_name;//礼物名称

    private String gift_icon;//礼物图标地址

    private int gift_coin;//礼物所需金币

    private int gift_income;//礼物对应的收入
    /**
     * Never set from JSON; only setGift_iscur changes it, and it starts false under both
     * constructors.
     */
    private boolean gift_iscur = false;
    private int gift_type;//礼物类型
    private int animateId;//动画id
    /**
     * Leaves the strings null and every number 0, unlike the JSON constructor, whose string
     * defaults are empty.
     */
    public GiftItem() {
    }

    public GiftItem(JSONObject jsonObject) {
        gift_id = jsonObject.optInt("giftId", 0);
        gift_name = jsonObject.optString("giftName", "");
        // The icon is read from giftImg and the coin cost from giftPrice; these key names, not the
        // field names, must match the payload.
        gift_icon = jsonObject.optString("giftImg", "");
        gift_coin = jsonObject.optInt("giftPrice", 0);
        // Type falls back to 1 when absent, while income and animateId fall back to 0.
        gift_type=jsonObject.optInt("giftType",1);
        gift_income =jsonObject.optInt("giftIncome", 0);
        animateId=jsonObject.optInt("animateId",0);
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

    public int getGift_coin() {
        return gift_coin;
    }

    public void setGift_coin(int gift_coin) {
        this.gift_coin = gift_coin;
    }

    public boolean isGift_iscur() {
        return gift_iscur;
    }

    public void setGift_iscur(boolean gift_iscur) {
        this.gift_iscur = gift_iscur;
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public int getGift_income() {
        return gift_income;
    }

    public void setGift_income(int gift_income) {
        this.gift_income = gift_income;
    }

    public int getAnimateId() {
        return animateId;
    }

    public void setAnimateId(int animateId) {
        this.animateId = animateId;
    }

    @Override
    public String toString() {
        return "GiftItem{" +
                "gift_id=" + gift_id +
                ", gift_name='" + gift_name + '\'' +
                ", gift_icon='" + gift_icon + '\'' +
                ", gift_coin=" + gift_coin +
                ", gift_income=" + gift_income +
                ", gift_iscur=" + gift_iscur +
                ", gift_type=" + gift_type +
                ", animateId=" + animateId +
                '}';
    }
}
