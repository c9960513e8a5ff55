/*
 * Serializable wrapper around a single ArenaPushInfo; FloatingPush carries a list of these
 * wrappers.
 */
package com.lordenia.liveabroad.umeng.entity;

public class ArenaPushBean implements java.io.Serializable {
    private ArenaPushInfo arenaPushInfo;

    public ArenaPushInfo getArenaPushInfo() {
        return arenaPushInfo;
    }

    public void setArenaPushInfo(ArenaPushInfo arenaPushInfo) {
        this.arenaPushInfo = arenaPushInfo;
    }
}
