/*
 * Callback that receives the AreaBean of the tapped area row.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.AreaBean;

public interface AreaSelectListener {
    void onAreaSelected(AreaBean area);
}
