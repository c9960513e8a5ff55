/*
 * Stand-in for opendanmaku: the obfuscated name `b_2` of IDanmakuItem
 * (a(size) = setTextSize, b(color) = setTextColor).
 */
package com.opendanmaku;

public interface b_2 extends IDanmakuItem {

    default void a(int sizeSp) {
        setTextSize(sizeSp);
    }

    default void b(int color) {
        setTextColor(color);
    }
}
