/*
 * Handles the IM login result for LoginActivityEn. On success it dismisses the loading dialog and
 * routes the user by stored sex, then finishes the login screen. On failure it dismisses the
 * dialog, clears stored user info and shows an error dialog with the error code.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

final class LoginEnImLoginCallback implements TIMCallBack {

    private MessageDialog loadingDialog;
    private LoginActivityEn loginActivity;

    LoginEnImLoginCallback(LoginActivityEn activity, MessageDialog dialog) {
        this.loginActivity = activity;
        this.loadingDialog = dialog;
    }

    @Override
    public final void onSuccess() {
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppStatus.getInstance();
        // A stored sex of 2 goes to UserSexActivity to pick one; any other value goes straight to
        // MainActivity.
        if (AppStatus.getDataManager().getUserSex() == 2) {
            loginActivity.startActivity(new Intent(loginActivity, UserSexActivity.class));
        } else {
            loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
        }
        // Finishing removes the login screen whichever destination was started.
        loginActivity.finish();
    }

    @Override
    public final void onError(int code, String desc) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        new StringBuilder("errCode = ").append(code).append(", errMsg = ").append(desc);
        AppStatus.getInstance();
        // User info is cleared before the dialog appears, so a failed IM login leaves no logged-in
        // data behind.
        AppStatus.getDataManager().clearUserInfo();
        // The code is appended to the message text, so code 123 shows the error string followed by
        // " errCode = 123".
        new NotifyDialog().showWithListener("",
                loginActivity.getString(R.string.tip_login_error) + " errCode = " + code,
                loginActivity.getString(R.string.tip_sure), true, loginActivity.getSupportFragmentManager(),
                new LoginEnErrorDialogListener(this));
    }
}
