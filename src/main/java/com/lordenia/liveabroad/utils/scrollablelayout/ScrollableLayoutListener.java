/*
 * Single-method callback through which a scrolling layout reports how far its header has moved out
 * of view.
 */
package com.lordenia.liveabroad.utils.scrollablelayout;

/**
 * Told how far the ScrollableLayout's header has scrolled away; 0 means fully shown.
 */
public interface ScrollableLayoutListener {
    void onScrollChanged(int y);
}
