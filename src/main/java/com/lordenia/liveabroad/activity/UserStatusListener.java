/*
 * Handles IM account status changes for MainActivity. A forced offline is posted on EventBus as a
 * ForceOfflineEvent. An expired signature clears the saved login data and shows a notice whose
 * confirm button opens a login screen.
 */
package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entityBus.ForceOfflineEvent;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.tencent.imsdk.TIMUserStatusListener;

import org.greenrobot.eventbus.EventBus;

final class UserStatusListener implements TIMUserStatusListener {
    /**
     * Package-visible because ReLoginClickListener reads it to start the login screen.
     */
    final MainActivity activity;

    UserStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForceOffline() {
        EventBus.getDefault().post(new ForceOfflineEvent());
    }

    @Override
    public void onUserSigExpired() {
        // The saved data is cleared before the notice appears, so it is gone even if the notice is
        // never confirmed.
        SharedPrefsUtils.saveString(activity, "key_login_data", "");
        new NotifyDialog().showWithListener(activity.getString(R.string.tip_title), activity.getString(R.string.tip_account_expired), activity.getString(R.string.tip_sure), false, activity.getSupportFragmentManager(), new ReLoginClickListener(this));
    }
}
