/*
 * Dialog handler that blanks key_login_data, key_qav_cov and key_qav_title in shared preferences,
 * then logs out of Tencent IM. SetActivityLogoutCallback then completes the flow through
 * activity.onLogoutDone.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.tencent.imsdk.TIMManager;

final class SetActivityLogoutListener implements DialogInterface.OnClickListener {
  /**
   * Package-visible so that SetActivityLogoutCallback can reach the activity through this
   * listener.
   */
  final SetActivity activity;

  SetActivityLogoutListener(SetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SharedPrefsUtils.saveString(activity, "key_login_data", "");
    SharedPrefsUtils.saveString(activity, "key_qav_cov", "");
    SharedPrefsUtils.saveString(activity, "key_qav_title", "");
    TIMManager.getInstance().logout(new SetActivityLogoutCallback(this));
  }
}
