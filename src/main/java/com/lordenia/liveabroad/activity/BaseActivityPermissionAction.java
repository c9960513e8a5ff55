/*
 * Calls activity.onExtraSetup when the user comes back from the permission settings screen opened
 * through AndPermission.
 */
package com.lordenia.liveabroad.activity;

final class BaseActivityPermissionAction implements com.yanzhenjie.permission.Setting.Action {
  private BaseActivity activity;

  BaseActivityPermissionAction(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction() {
    activity.onExtraSetup();
  }
}
