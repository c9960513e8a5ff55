/*
 * Parses one user card from an org.json object in the constructor and offers read-only getters.
 * Missing string keys give empty strings and missing numbers give 0, so no field is ever null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user card of the chosen-users deck (command 3006 "userList" items).
 */
public class DialogBean implements Serializable {
    private int userId;
    private String nick = "";
    private String headImg = "";
    /**
     * Integer code copied as sent; this class gives sex no mapping, and a missing value reads as
     * 0.
     */
    private int sex;
    private int age;
    /**
     * The location parts arrive separately and any of them may be empty, so joining them for
     * display needs to handle empty parts.
     */
    private String nation = "";
    private String province = "";
    private String city = "";
    private String nationImg = "";
    private String profession = "";
    private String brief = "";
    /**
     * These flags are read as ints, so a missing key gives 0, the same as a sent 0.
     */
    private int isVip;
    private int isAuth;
    /**
     * Counts are taken as sent and are 0 when absent.
     */
    private int photoNum;
    private int videoNum;

    public DialogBean(JSONObject jsonObject) {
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
        brief = jsonObject.optString("brief", "");
        isVip = jsonObject.optInt("isVip");
        isAuth = jsonObject.optInt("isAuth");
        photoNum = jsonObject.optInt("photoNum");
        videoNum = jsonObject.optInt("videoNum");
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

    public String getBrief() {
        return brief;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public int getVideoNum() {
        return videoNum;
    }
}
