/*
 * Main-thread handler for third-party authorization results in LoginActivity, switching on
 * msg.what. Cancel and error show toasts. A missing client shows a login message. On success it
 * records the platform and its user icon and name, then logs in, fetching a QQ unionid first when
 * the platform is QQ.
 */
package com.lordenia.liveabroad.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.hktbay.myshow.R;

final class LoginThirdAuthHandler extends Handler {

    private LoginActivity activity;

    LoginThirdAuthHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Toast.makeText(activity, activity.getString(R.string.tip_login_third_auth_cancel), Toast
                        .LENGTH_SHORT).show();
            }
            break;
            case 2: {
                Toast.makeText(activity, activity.getString(R.string.tip_login_third_auth_error), Toast.LENGTH_SHORT)
                        .show();
            }
            break;
            case 3: {
                // For success, msg.obj must be an Object array whose first element is the
                // Platform.
                Object[] objs = (Object[]) msg.obj;
                activity.platform = (Platform) objs[0];
                // Icon and name are kept on the activity for LoginImLoginCallback, which copies
                // them into the profile when the user still has to choose a sex.
                activity.pendingToken = activity.platform.getDb().getUserIcon();
                activity.pendingUnionId = activity.platform.getDb().getUserName();
                // QQ needs an extra unionid request, and LoginQqUnionIdCallback then calls
                // loginByUnionId. Every other platform logs in at once.
                if (activity.platform.getName().equals(QQ.NAME)) {
                    activity.requestQqUnionId();
                } else {
                    LoginActivity.loginByUnionId(activity);
                }
            }
            break;
            case 4: {
                LoginActivity.showLoginMessage(activity.getString(R.string.tip_login_third_auth_noclient));
            }
            // Values of what other than 1 to 4 are ignored.
            break;
        }
    }
}
