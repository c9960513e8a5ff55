/*
 * Fastjson bean for check-in rewards, with a default constructor and getter/setter pairs; the same
 * class serves both the list entries and the single reward returned after checking in.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * One reward of the weekly check-in ("awardList" items, and "awardInfo" of the check-in
 * reply), read by fastjson.
 */
public class CheckInReward implements Serializable {
    /**
     * 3 marks the reward that sets the check-in reward flag.
     */
    private int type;
    private String name;
    private String iconUrl;
    /**
     * Filled as sent, and 0 when the key is absent, since fastjson leaves missing properties at
     * their defaults.
     */
    private int day;
    private String vipRemind;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getVipRemind() {
        return vipRemind;
    }

    public void setVipRemind(String vipRemind) {
        this.vipRemind = vipRemind;
    }

}
