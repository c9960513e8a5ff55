/*
 * Callback receiving the position of the tapped wealth item.
 */
package com.lordenia.liveabroad.adapter;

public interface WealthSelectListener {
    void onWealthClick(int position);
}
