/*
 * Opens PersonHomeActivity for a tapped search result, passing the user's id as the "id" extra.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.entity.Userinfo;

final class SearchItemClickListener implements BaseAdapter.BaseAdapterItemClickListener{

    private SearchNickIdActivity activity;

    SearchItemClickListener(SearchNickIdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseAdapter.ViewHolder holder, Object data, int position) {
        // The adapter's data objects must be Userinfo, because of this cast.
        Userinfo userinfo = (Userinfo) data;
        activity.startActivity(new Intent( activity.getApplicationContext(), PersonHomeActivity.class)
                .putExtra("id", userinfo.getUserId()));
    }
}
