/*
 * Subclasses share the payload kind in type, and each supplies the getter and setter that fastjson
 * calls while reading.
 */
package com.lordenia.liveabroad.umeng.entity;

/**
 * Base of the custom push payloads (read by fastjson from a push message's custom text): each
 * carries its kind in "type".
 */
public abstract class BasePushMessage implements java.io.Serializable {
    protected int type;

    public abstract int getType();

    public abstract void setType(int type);
}
