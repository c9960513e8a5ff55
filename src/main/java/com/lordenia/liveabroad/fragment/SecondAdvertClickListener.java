package com.lordenia.liveabroad.fragment;

import android.view.View;

/**
 * Second advert of the room (location 2): opens the advert at its index in adList.
 */
final class SecondAdvertClickListener implements View.OnClickListener {

    private MainFragment fragment;
    private int index;

    SecondAdvertClickListener(MainFragment fragment, int index) {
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
