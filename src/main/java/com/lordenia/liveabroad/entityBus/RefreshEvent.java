/*
 * Carries one list selector. The constructor gives the first value, and setWhere can change it
 * before the event is posted.
 */
package com.lordenia.liveabroad.entityBus;

/**
 * Asks a list to reload after the filter screen saved new settings; where tells which list
 * (1 = the recommended users, 2 = the posts), 0 until the sender sets it.
 */
public class RefreshEvent {
    private int where;

    public RefreshEvent(int where) {
        this.where = where;
    }

    public int getWhere() {
        return where;
    }

    public void setWhere(int where) {
        this.where = where;
    }
}
