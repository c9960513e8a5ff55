/*
 * Opens the room viewer for a selected list position, or the PK arena for the marker position
 * -201.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.liveabroad.activity.PKArenaActivity;
import com.lordenia.liveabroad.activity.QavGuestActivity;
import com.lordenia.liveabroad.adapter.OnTabSelectListener;

final class PositionClickListener implements OnTabSelectListener {

    private MainLiveHotFragment fragment;

    PositionClickListener(MainLiveHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int position) {
        // -201 is a marker, not a list index; it opens the PK arena and builds no bundle.
        if (position == -201) {
            Intent intent = new Intent(fragment.getActivity(), PKArenaActivity.class);
            fragment.startActivity(intent);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("page", fragment.page);
        bundle.putInt("type", fragment.type);
        // The viewer receives the whole live item list with the position, page and type, so
        // getLiveItems must return a Serializable value.
        bundle.putSerializable("idList", fragment.adapter.getLiveItems());
        Intent intent = new Intent(fragment.getActivity(), QavGuestActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
