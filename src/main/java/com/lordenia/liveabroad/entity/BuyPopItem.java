/*
 * Holds one purchasable option as a duration and a gold cost read from JSON; missing keys give 0,
 * the same as the field initializers.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class BuyPopItem  implements Serializable {
    private int duration = 0;
    private int gold = 0;

    public BuyPopItem(JSONObject json){
        this.gold = json.optInt("gold");
        this.duration = json.optInt("duration");
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
