/*
 * Two string key constants, each equal to its constant's name written in lower camel case.
 */
package com.lordenia.liveabroad.umeng.entity;

public class PushTag {
    public static final String IS_UN_SHOW_ANCHOR = "isUnShowAnchor";
    public static final String IS_UN_VIDEO_OR_VOICE = "isUnVideoOrVoice";
}
