/*
 * Calls activity.onExtraResume when the user returns from the permission settings screen opened by
 * BaseTakePhotoPermissionRequestListener.
 */
package com.lordenia.liveabroad.activity;

final class BaseTakePhotoPermissionAction implements com.yanzhenjie.permission.Setting.Action {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoPermissionAction(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction() {
    activity.onExtraResume();
  }
}
