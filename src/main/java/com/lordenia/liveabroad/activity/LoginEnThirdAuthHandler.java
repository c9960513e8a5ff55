/*
 * Main-thread handler for third-party authorization results in LoginActivityEn, switching on
 * msg.what. Cancel and error show short toasts. Success stores the platform and starts the login
 * request. A missing client shows a login message.
 */
package com.lordenia.liveabroad.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.CommonUtils;

final class LoginEnThirdAuthHandler extends Handler {

    private LoginActivityEn activity;

    LoginEnThirdAuthHandler(LoginActivityEn activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                CommonUtils.showToast(activity.getString(R.string.tip_login_third_auth_cancel), Toast.LENGTH_SHORT);
            }
            break;
            case 2: {
                CommonUtils.showToast(activity.getString(R.string.tip_login_third_auth_error), Toast.LENGTH_SHORT);
            }
            break;
            case 3: {
                // For success, msg.obj must be an Object array whose first element is the
                // Platform, or the casts fail.
                Object[] objs = (Object[]) msg.obj;
                activity.platform = (Platform) objs[0];
                activity.requestLoginByUnionId();
            }
            break;
            case 4: {
                LoginActivityEn.showLoginMessage(activity.getString(R.string.tip_login_third_auth_noclient));
            }
            // Values of what other than 1 to 4 are ignored.
            break;
        }
    }
}
