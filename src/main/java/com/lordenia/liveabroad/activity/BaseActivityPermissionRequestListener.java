/*
 * Dialog button handler that opens the app's permission settings page through AndPermission; when
 * the user returns, BaseActivityPermissionAction calls activity.onExtraSetup.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseActivityPermissionRequestListener implements DialogInterface.OnClickListener {
  private BaseActivity activity;

  BaseActivityPermissionRequestListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    com.yanzhenjie.permission.AndPermission.with(activity).runtime().setting().onComeback(new BaseActivityPermissionAction(activity)).start();
  }
}
