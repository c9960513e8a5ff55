/*
 * Callback that receives the position of a newly selected tab.
 */
package com.lordenia.liveabroad.adapter;

public interface OnTabSelectListener {

    void onTabSelected(int position);
}
