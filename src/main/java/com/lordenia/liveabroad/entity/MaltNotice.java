/*
 * Pairs an int time limit with an int version; both read 0 until their setters run after the empty
 * constructor.
 */
package com.lordenia.liveabroad.entity;

public class MaltNotice {
    private int maltTimeLimit;
    private int maltVersion;

    public MaltNotice() {
    }

    public int getMaltTimeLimit() {
        return maltTimeLimit;
    }

    public void setMaltTimeLimit(int maltTimeLimit) {
        this.maltTimeLimit = maltTimeLimit;
    }

    public int getMaltVersion() {
        return maltVersion;
    }

    public void setMaltVersion(int maltVersion) {
        this.maltVersion = maltVersion;
    }
}
