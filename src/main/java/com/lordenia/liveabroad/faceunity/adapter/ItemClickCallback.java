/*
 * Lets a list adapter report which position was tapped, after it has already marked that item
 * selected.
 */
package com.lordenia.liveabroad.faceunity.adapter;

/**
 * Click on an item of a BaseRecyclerAdapterFace; the item is already selected when this is called.
 */
public interface ItemClickCallback {
    @SuppressWarnings("rawtypes")
    void onItemClick(BaseRecyclerAdapterFace adapter, int position);
}
