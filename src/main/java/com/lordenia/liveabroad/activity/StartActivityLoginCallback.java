/*
 * Tencent IM login callback for StartActivity, and both of its paths finish StartActivity. On
 * success it opens UserSexActivity or MainActivity depending on the data manager's isInfo value.
 * On error it opens LoginActivity or LoginActivityEn.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.tencent.imsdk.TIMCallBack;

final class StartActivityLoginCallback implements TIMCallBack {
  private StartActivity activity;

  StartActivityLoginCallback(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess() {
    //执行成功时的动作
    if (AppStatus.getInstance().getDataManager().getIsInfo() == 2) {
      // An isInfo value of 2 sends the user to UserSexActivity; any other value opens
      // MainActivity.
      Intent intent = new Intent(activity, UserSexActivity.class);
      activity.startActivity(intent);
    } else {
      Intent intent = new Intent(activity, MainActivity.class);
      // StartActivity's own intent extras are copied onto the MainActivity intent, so data the app
      // was launched with reaches the main screen.
      activity.startActivity(intent.putExtras(activity.getIntent()));
    }
    activity.finish();
  }

  @Override
  public final void onError(int code, String desc) {
    //错误码 code 和错误信息 desc
    new StringBuilder("errCode = ").append(code).append(", errMsg = ").append(desc);
    // Stored login data is cleared only while StartActivity is the current activity.
    if (AppStatus.getInstance().isCurrentActivity(activity)) {
      AppStatus.getInstance().getDataManager().clear();
    }
    // A statusOffline value of 2 opens LoginActivity; any other value opens LoginActivityEn.
    if (AppStatus.statusOffline == 2) {
      Intent intent = new Intent(activity, LoginActivity.class);
      activity.startActivity(intent);
    } else {
      Intent intent = new Intent(activity, LoginActivityEn.class);
      activity.startActivity(intent);
    }
    // Finishing here keeps StartActivity from staying behind the login screen.
    activity.finish();
  }
}
