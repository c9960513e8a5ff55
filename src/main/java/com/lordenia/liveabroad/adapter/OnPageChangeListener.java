/*
 * Callback that receives the new position when a page changes.
 */
package com.lordenia.liveabroad.adapter;

public interface OnPageChangeListener {
    void onPositionChanged(int position);
}
