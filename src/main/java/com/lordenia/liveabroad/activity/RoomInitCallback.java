package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.qav.live.RoomStateListener;

/**
 * Opening the room starts the push. Closing re-enables the go-live button so the host can retry.
 */
final class RoomInitCallback implements RoomStateListener {

    private QavHostActivity activity;

    RoomInitCallback(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.hideLoading();
        activity.startPush();
    }

    @Override
    public void onClose() {
        activity.hideLoading();
        activity.goLiveButton.setEnabled(true);
        activity.addSystemMessage(activity.getString(R.string.im_init_fail));
    }

}
