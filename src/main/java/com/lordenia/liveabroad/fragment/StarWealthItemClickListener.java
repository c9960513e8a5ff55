/*
 * Opens the profile of the contributor at the clicked position. The row is looked up in the
 * fragment's own adapter field, not in the adapter argument.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.entity.LiveRoomContribution;

/**
 * 财富贡献榜(打开个人主页)
 */
final class StarWealthItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private StarAndWealthFragment fragment;

    StarWealthItemClickListener(StarAndWealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent(fragment.getActivity(), PersonHomeActivity.class);
        // Each item in fragment.adapter must be a LiveRoomContribution, and position must lie
        // inside its data list, or get throws IndexOutOfBoundsException.
        intent.putExtra("id", ((LiveRoomContribution) fragment.adapter.getData().get(position)).getUserId());
        fragment.startActivity(intent);
    }
}
