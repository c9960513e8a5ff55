/*
 * Receives list item taps with the list, the tapped view, its adapter position and that position's
 * data.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView点击事件监听
 */
public interface OnItemClickListener<T> {

    void onItemClick(RecyclerView parent, View view, int position, T data);
}
