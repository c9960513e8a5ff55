/*
 * Callback receiving the PopBean of the tapped item.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.PopBean;

public interface PopClickListener {
    void onPopClick(PopBean popBean);
}
