/*
 * Opens PersonHomeActivity for a clicked recommended user, taking the id from the clicked item
 * object. The item is cast to Userinfo, so the adapter must hold Userinfo items.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.entity.Userinfo;

final class RecommendItemClickListener implements BaseAdapter.BaseAdapterItemClickListener {

    private MainFirstRecommendItemFragment fragment;


    RecommendItemClickListener(MainFirstRecommendItemFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseAdapter.ViewHolder holder, Object t, int index) {

        Userinfo userinfo = (Userinfo) t;
        fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", userinfo.getUserId()));

    }
}
