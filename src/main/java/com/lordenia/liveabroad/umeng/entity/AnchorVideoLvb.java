package com.lordenia.liveabroad.umeng.entity;

/**
 * The live room a floating push points to ("anchorVideoLvb" of a FloatingPush). No caller reads
 * any of its fields, so it holds none.
 */
public class AnchorVideoLvb implements java.io.Serializable {
}
