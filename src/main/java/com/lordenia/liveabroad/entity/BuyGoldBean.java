/*
 * Describes one stored-value (gold) package the user can buy: id, price, amount credited, bonus
 * VIP days, description, third-party product id and payment classification. The JSON constructor
 * fills these from the server response. goldSelectStatus is list-selection state that is never
 * read from JSON and starts false.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 儲值物件
 */
public class BuyGoldBean implements Serializable {
    private int id; //id
    private int price; //价格
    private int value; //充值额
    private int vipPresent; //赠送vip时间，天
    private String desc; //描述(储值可领取)
    private int thirdPartyPId; //第三方商品id
    private int payClassifyId;
    private boolean goldSelectStatus;

    public boolean isGoldSelectStatus() {
        return goldSelectStatus;
    }

    public void setGoldSelectStatus(boolean goldSelectStatus) {
        this.goldSelectStatus = goldSelectStatus;
    }

    public BuyGoldBean(){}

    /**
     * Missing keys become 0 for the numbers and an empty string for desc, which is what optInt and
     * optString return; the explicit 0 default for payClassifyId matches optInt's own default.
     */
    public BuyGoldBean(JSONObject json){
        this.id = json.optInt("id");
        this.value = json.optInt("value");
        this.vipPresent = json.optInt("vipPresent");
        this.thirdPartyPId = json.optInt("thirdPartyPId");
        this.price = json.optInt("price");
        this.desc = json.optString("desc");
        this.payClassifyId = json.optInt("payClassifyId",0);
    }

    public int getPayClassifyId() {
        return payClassifyId;
    }

    public void setPayClassifyId(int payClassifyId) {
        this.payClassifyId = payClassifyId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Plain decimal text of price, e.g. 30 gives "30", with no currency sign or formatting.
     */
    public String getStringPrice() {
        return String.valueOf(price);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getVipPresent() {
        return vipPresent;
    }

    public void setVipPresent(int vipPresent) {
        this.vipPresent = vipPresent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getThirdPartyPId() {
        return thirdPartyPId;
    }

    public void setThirdPartyPId(int thirdPartyPId) {
        this.thirdPartyPId = thirdPartyPId;
    }
}
