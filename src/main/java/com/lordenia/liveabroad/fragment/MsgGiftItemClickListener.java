/*
 * Opens the sender's PersonHomeActivity when a gift-message row is clicked, reading the user id
 * from the row's data object rather than from the position.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.entity.MsgGiftItem;

final class MsgGiftItemClickListener implements OnItemClickListener {

    private MsgGiftFragment fragment;

    MsgGiftItemClickListener(MsgGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, Object data) {

        // The data is cast to MsgGiftItem without a check, so every row must carry that type or a
        // ClassCastException is thrown.
        fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", ((MsgGiftItem)data).mUserinfo.getUserId()));
    }
}
