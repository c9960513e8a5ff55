package com.lordenia.liveabroad.fragment;

import android.view.View;

/**
 * First advert of the room (location 1): opens the advert at its index in adList.
 */
final class AdvertClickListener implements View.OnClickListener {

    private MainFragment fragment;
    private int index;

    AdvertClickListener(MainFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (fragment.roomInfo == null || fragment.roomInfo.adList == null || index >= fragment.roomInfo.adList.size()) {
            return;
        }
        MainFragment.openAdvert(fragment, fragment.roomInfo.adList.get(index));
    }
}
