/*
 * Handles the IM login result for LoginActivity. On success it dismisses the loading dialog and
 * routes by stored sex. When routing to sex selection, it first copies the third-party profile
 * values into the data manager. On failure it clears user info and shows an error dialog carrying
 * the error code.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

final class LoginImLoginCallback implements TIMCallBack {

    private MessageDialog loadingDialog;
    private LoginActivity loginActivity;

    LoginImLoginCallback(LoginActivity activity, MessageDialog dialog) {
        this.loginActivity = activity;
        this.loadingDialog = dialog;
    }

    @Override
    public final void onSuccess() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppStatus.getInstance();
        // Sex value 2 leads to UserSexActivity; only on that path are the pending profile values
        // copied, before the next screen opens.
        if (AppStatus.getDataManager().getUserSex() == 2) {
            // pendingToken is filled by LoginThirdAuthHandler from the platform's user icon, so it
            // is stored here as the avatar URL. It is skipped when null or empty.
            if (!TextUtils.isEmpty(loginActivity.pendingToken)) {
                AppStatus.getInstance();
                AppStatus.getDataManager().setAvatarUrl(loginActivity.pendingToken);
            }
            // pendingUnionId is filled by LoginThirdAuthHandler from the platform's user name, so
            // it becomes the nickname. It is skipped when null or empty.
            if (!TextUtils.isEmpty(loginActivity.pendingUnionId)) {
                AppStatus.getInstance();
                AppStatus.getDataManager().setNickname(loginActivity.pendingUnionId);
            }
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
        // Stored user info is wiped before the error dialog appears, so nothing from the failed
        // attempt stays logged in.
        AppStatus.getDataManager().clearUserInfo();
        // The code is appended to the message, so code 123 reads the error string followed by "
        // errCode = 123".
        new NotifyDialog().showWithListener("",
                loginActivity.getString(R.string.tip_login_error) + " errCode = " + code,
                loginActivity.getString(R.string.tip_sure), true, loginActivity.getSupportFragmentManager(),
                new LoginErrorDialogListener(this));
    }
}
