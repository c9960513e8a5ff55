/*
 * Turns one quick-call user's JSON into a read-only bean of twelve profile values for the list
 * rows. The keys resemble Userinfo's card keys, but the class stands alone, so a new key must be
 * added here separately.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user who answers quick video calls (command 6008 "userList" items).
 */
public class RobeUser implements Serializable {
    private int userId;
    private String nick = "";
    private String headImg = "";
    private int sex;
    private int age;
    private String nation = "";
    private String province = "";
    private String city = "";
    private String nationImg = "";
    private String profession = "";
    private String appearance = "";
    /**
     * Read from "treasure", whereas Userinfo reads "treasureTag".
     */
    private String treasure = "";

    /**
     * Every key is optional: numbers default to 0 and strings to empty, so no getter returns null.
     * jsonObject must not be null here, because unlike Userinfo's constructor this one has no null
     * check.
     */
    public RobeUser(JSONObject jsonObject) {
        userId = jsonObject.optInt("userId");
        nick = jsonObject.optString("nick", "");
        headImg = jsonObject.optString("headImg", "");
        sex = jsonObject.optInt("sex");
        age = jsonObject.optInt("age");
        nation = jsonObject.optString("nation", "");
        province = jsonObject.optString("province", "");
        city = jsonObject.optString("city", "");
        nationImg = jsonObject.optString("nationImg", "");
        profession = jsonObject.optString("profession", "");
        appearance = jsonObject.optString("appearance", "");
        treasure = jsonObject.optString("treasure", "");
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getNationImg() {
        return nationImg;
    }

    public String getProfession() {
        return profession;
    }

    public String getAppearance() {
        return appearance;
    }

    public String getTreasure() {
        return treasure;
    }
}
