/*
 * Callbacks the pager layout manager sends when a page settles or leaves the screen.
 */
package com.lordenia.liveabroad.layoutmanager;

public interface PageSelectListener {
    /**
     * bottom is true when position is the adapter's last item.
     */
    void onPageSelected(int position, boolean bottom);

    void onPageDetached(boolean isNext, int position);
}
