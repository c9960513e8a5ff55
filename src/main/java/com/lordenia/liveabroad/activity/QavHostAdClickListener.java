package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * First advert of the live room (location 1): opens the advert at its index in adList.
 */
final class QavHostAdClickListener implements View.OnClickListener {

    private QavHostActivity activity;
    private int index;

    QavHostAdClickListener(QavHostActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (activity.liveRoomInfo == null || activity.liveRoomInfo.adList == null || index >= activity.liveRoomInfo.adList.size()) {
            return;
        }
        QavHostActivity.openAdvert(activity, activity.liveRoomInfo.adList.get(index));
    }
}
