/*
 * Reports the result of entering the room to the host. Both paths hide the loading view and post a
 * system message. On failure the go-live button is enabled again; on success liveStatus moves to
 * 2.
 */
package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.qav.live.EnterRoomCallback;

final class InitResultListener implements EnterRoomCallback {

    private QavHostActivity activity;

    InitResultListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        QavHostActivity.hideLoadingView(activity);
        activity.goLiveButton.setEnabled(true);

        activity.addSystemMessage(activity.getString(R.string.im_init_fail));
    }

    @Override
    public void onSuccess() {
        QavHostActivity.hideLoadingView(activity);
        activity.addSystemMessage(activity.getString(R.string.im_init_success));
        // Status 2 is the value ExitConfirmListener checks before closing the live room.
        activity.setLiveStatus(2);
    }
}
