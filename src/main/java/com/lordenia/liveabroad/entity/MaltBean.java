/*
 * Mutable holder for an id, an int time limit and a String version, filled through the no-arg
 * constructor and setters and rendered for logging by toString.
 */
package com.lordenia.liveabroad.entity;

public class MaltBean {
    private String maltId;
    private int maltTimeLimit;
    private String maltVersion;

    public MaltBean() {
    }

    public String getMaltId() {
        return maltId;
    }

    public void setMaltId(String maltId) {
        this.maltId = maltId;
    }

    public int getMaltTimeLimit() {
        return maltTimeLimit;
    }

    public void setMaltTimeLimit(int maltTimeLimit) {
        this.maltTimeLimit = maltTimeLimit;
    }

    public String getMaltVersion() {
        return maltVersion;
    }

    public void setMaltVersion(String maltVersion) {
        this.maltVersion = maltVersion;
    }

    @Override
    public String toString() {
        // Only maltVersion is wrapped in single quotes in the output, and a null id or version
        // prints as "null".
        return "MaltBean{" +
                "maltId=" + maltId +
                ", maltTimeLimit=" + maltTimeLimit +
                ", maltVersion='" + maltVersion + '\'' +
                '}';
    }
}
