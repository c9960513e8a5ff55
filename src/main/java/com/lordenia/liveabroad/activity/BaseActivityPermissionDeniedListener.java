/*
 * AndPermission callback that ignores the permissions it receives and calls activity.onExtraInit
 * each time the library invokes it.
 */
package com.lordenia.liveabroad.activity;

final class BaseActivityPermissionDeniedListener implements com.yanzhenjie.permission.Action {
  private BaseActivity activity;

  BaseActivityPermissionDeniedListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction(Object permissions) {
    activity.onExtraInit();
  }
}
