/*
 * Opens PersonHomeActivity for the user behind a clicked like row. Like rows carry MsgGiftItem
 * data, so the user id is read from its mUserinfo.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.entity.MsgGiftItem;

/**
 * 点赞
 */
final class MsgLikeItemClickListener implements OnItemClickListener {

    private MsgLikeFragment fragment;

    MsgLikeItemClickListener(MsgLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, Object data) {

        // The cast assumes each row object is a MsgGiftItem; any other type throws
        // ClassCastException here.
        fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", ((MsgGiftItem) data).mUserinfo.getUserId()));

    }


}
