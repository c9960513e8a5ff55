/*
 * Callbacks a dynamic-feed row sends when it is opened, reported, deleted or liked.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.DynamicBean;

public interface DynamicItemListener {

    void onItemClick(DynamicBean entity);

    void onReport();

    void onDelete(int dynamicId);

    void onLike(int dynamicId);
}
