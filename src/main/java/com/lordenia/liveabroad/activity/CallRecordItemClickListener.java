/*
 * Item-click listener for the call record list that keeps a reference to CallRecordActivity; its
 * onItemClick takes no action.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.OnItemClickListener;

final class CallRecordItemClickListener implements OnItemClickListener {
    private CallRecordActivity activity;

    CallRecordItemClickListener(CallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position, Object object) {
    }
}
