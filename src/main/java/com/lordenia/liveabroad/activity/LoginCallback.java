/*
 * Handles the IM login result for RegesterEmailActivity, and both paths first dismiss the progress
 * dialog. Success opens UserSexActivity when the data manager's isInfo is 2, otherwise
 * MainActivity, then finishes this screen. Failure clears stored user data only if this activity
 * is still current, then shows a notice with the error code.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.tencent.imsdk.TIMCallBack;

final class LoginCallback implements TIMCallBack {

    private RegesterEmailActivity activity;
    private MessageDialog dialog;

    LoginCallback(RegesterEmailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
        if (AppStatus.getInstance().getDataManager().getIsInfo() == 2) {
            activity.startActivity(new Intent(activity, UserSexActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // Finishing after the start keeps this screen off the back stack.
        activity.finish();
    }

    @Override
    public void onError(int errCode, String err) {
        dialog.dismiss();
        new StringBuilder().append("errCode = ").append(errCode).append(", errMsg = ").append(err);

        // Data is cleared only when this activity is still the current one.
        if (AppStatus.getInstance().isCurrentActivity(activity)) {
            AppStatus.getInstance().getDataManager().clear();
        }

        // The notice text is the login error string followed by " errCode = " and the code; its
        // button listener does nothing.
        new NotifyDialog().showWithListener("", activity.getString(R.string
                        .tip_login_error) +
                        " errCode = " + errCode, activity.getString(R.string.tip_sure), true,
                activity.getSupportFragmentManager(), new NoOpDialogListener(this));
    }
}
