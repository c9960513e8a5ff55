package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.qav.live.RoomStateListener;

/**
 * The push opening is confirmed to the server (cmd 6014). Closing re-enables the go-live button so
 * the host can retry.
 */
final class RoomInitCallback implements RoomStateListener {

    private QavHostActivity activity;

    RoomInitCallback(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        QavHostActivity.hideLoadingView(activity);
        // The push is running: the server is told so (cmd 6014), which makes the room live.
        QavHostActivity.requestPushStarted(activity);
    }

    @Override
    public void onClose() {
        QavHostActivity.hideLoadingView(activity);
        activity.goLiveButton.setEnabled(true);
        activity.addSystemMessage(activity.getString(R.string.im_init_fail));
    }

}
