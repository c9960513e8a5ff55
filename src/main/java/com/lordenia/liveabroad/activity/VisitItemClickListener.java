/*
 * Opens PersonHomeActivity for the tapped entry, passing that user's id as the "id" extra.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.entity.MsgGiftItem;

final class VisitItemClickListener implements OnItemClickListener {
    private MsgVisitActivity activity;

    VisitItemClickListener(MsgVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, Object o) {
        // The clicked object must be a MsgGiftItem with a non-null mUserinfo, because getUserId is
        // called on it directly.
        this.activity.startActivity(new Intent(this.activity, PersonHomeActivity.class).putExtra("id", ((MsgGiftItem) o).mUserinfo.getUserId()));
    }
}
