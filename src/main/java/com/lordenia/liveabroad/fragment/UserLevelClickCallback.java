/*
 * Handles a tap on an entry of the fragment's top user list: the tapped user's info dialog opens,
 * while the signed-in user's own entry only gets a toast.
 */
package com.lordenia.liveabroad.fragment;

import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.UserClickListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.utils.CommonUtils;

/**
 * A viewer in the top user list: opens their card, or a toast for one's own entry.
 */
final class UserLevelClickCallback implements UserClickListener {

    private MainFragment fragment;

    UserLevelClickCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(UserComparable user) {
        // A detached fragment, a missing user or user id 0 is ignored, since there is nothing to
        // open.
        if (fragment.getActivity() == null || user == null || user.getUserId() == 0) {
            return;
        }
        if (user.getUserId() == AppStatus.getInstance().getDataManager().getUserId()) {
            CommonUtils.showToast(fragment.getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is created once and kept on the fragment, so later taps reuse it.
        if (fragment.userInfoDialog == null) {
            fragment.userInfoDialog = new UserInfoDialog();
        }
        fragment.userInfoDialog.show2(fragment.getFragmentManager(), fragment.getActivity(), user.getUserId(), false, -1, "");
    }
}
