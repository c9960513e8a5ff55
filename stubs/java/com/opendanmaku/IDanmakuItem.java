/*
 * Stand-in for opendanmaku (com.opendanmaku, not served) IDanmakuItem: one bullet comment that a
 * DanmakuView moves across the screen.
 */
package com.opendanmaku;

import android.graphics.Canvas;

public interface IDanmakuItem {

    void setTextColor(int color);

    /** In sp. */
    void setTextSize(int sizeSp);

    int getWidth();

    int getHeight();

    /** Draws the item with its left edge at x and its top at y. */
    void draw(Canvas canvas, float x, float y);
}
