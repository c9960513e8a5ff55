/*
 * Handles a tap on a user in the live room. Tapping yourself shows a toast and stops. Otherwise
 * the activity's UserInfoDialog is created once and shown for that user.
 */
package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.UserClickListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.UserComparable;

final class UserSelectListener implements UserClickListener {

    private QavHostActivity activity;

    UserSelectListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(UserComparable user) {
        if (user.getUserId() == AppStatus.getInstance().getDataManager().getUserId()) {
            QavHostActivity.showToast(activity.getString(R.string.cant_set_yourself));
            return;
        }

        // The dialog is built on first use and kept on the activity for later taps.
        if (activity.userInfoDialog == null) {
            activity.userInfoDialog = new UserInfoDialog();
        }

        // hintAdmin is true only while liveRoomInfo is still null.
        boolean hintAdmin = activity.liveRoomInfo == null;
        // Passes the tapped user's id, true, the current user's id and an empty string along with
        // the flag.
        activity.userInfoDialog.showWithFlag(activity.getSupportFragmentManager(), activity,
                user.getUserId(), true, AppStatus
                        .getInstance().getDataManager().getUserId(), "", hintAdmin);

    }
}
