/*
 * Wraps one entry of the promoted-users strip. The JSON constructor fills server entries, and the
 * label constructor builds the local ones, whose avatar address stays empty.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One avatar of the promoted-users strip (command 3001 "popList" items). The strip also holds
 * local entries with id 0 (free place) or -1 (promote yourself) that carry only a label.
 */
public class PopBean implements Serializable {
    /**
     * The user's id; 0 and -1 mark the local entries.
     */
    private int id;
    private String nick = "";
    private String headImg = "";

    /**
     * Missing keys give id 0 and empty strings, so a server entry without an id looks like the
     * local free-place entry.
     */
    public PopBean(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        nick = jsonObject.optString("nick", "");
        headImg = jsonObject.optString("headImg", "");
    }

    /**
     * For the local entries, nick holds the label and headImg stays empty; for example, new
     * PopBean(label, 0) makes the free place.
     */
    public PopBean(String nick, int id) {
        this.nick = nick;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return headImg;
    }
}
