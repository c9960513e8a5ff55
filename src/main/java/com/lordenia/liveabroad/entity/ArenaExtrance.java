/*
 * Immutable holder built once with its three values and no setters, so changing the card means
 * creating a new instance; nothing here checks title or desc for null.
 */
package com.lordenia.liveabroad.entity;

/**
 * The arena entry card at the top of the live list: a title, a description and whether it shows
 * a close icon.
 */
public class ArenaExtrance {
    private boolean close;
    private String title;
    private String desc;

    public ArenaExtrance(boolean close, String title, String desc) {
        this.close = close;
        this.title = title;
        this.desc = desc;
    }

    public boolean isClose() {
        return close;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
