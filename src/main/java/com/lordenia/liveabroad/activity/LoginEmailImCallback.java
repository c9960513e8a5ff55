/*
 * Completes an email login once the IM login returns. On success it routes to sex selection or to
 * the main screen. On failure it clears stored user info and shows an error notice that carries
 * the error code. Both paths close the progress dialog first.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

final class LoginEmailImCallback implements TIMCallBack {
    private LoginbyEmailActivity activity;
    private MessageDialog dialog;

    LoginEmailImCallback(LoginbyEmailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // Guarded with isShowing so a dialog that is already closed is not dismissed again.
        if (dialog.isShowing())
            dialog.dismiss();
        AppStatus.getInstance();
        // state 2: the user still has to pick a sex before entering the app
        if (AppStatus.getDataManager().getUserSexState() == 2)
            activity.startActivity(new Intent(activity, UserSexActivity.class));
        else
            activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after starting the next screen removes the login screen from the back stack,
        // so Back does not return here.
        activity.finish();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (dialog.isShowing())
            dialog.dismiss();
        new StringBuilder("errCode = ").append(errCode).append(", errMsg = ").append(errMsg);
        AppStatus.getInstance();
        // User info is cleared before the notice appears, so the failed login leaves no stored
        // user data behind.
        AppStatus.getDataManager().clearUserInfo();
        new NotifyDialog().showWithListener("", activity.getString(R.string.tip_login_error) + " errCode = " + errCode, activity.getString(R.string.tip_sure), true, activity.getSupportFragmentManager(), new LoginErrorDialogListener2(this));
    }
}
