/*
 * Pairs a share target's name with its icon address. It has only setters, so both stay null until
 * they are set.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * One share target: its name and icon address.
 */
public class ShareItem implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
