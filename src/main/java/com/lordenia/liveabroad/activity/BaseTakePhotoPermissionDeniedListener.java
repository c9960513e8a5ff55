/*
 * AndPermission callback that ignores the permissions passed in and calls activity.onExtraInit
 * each time the library invokes it.
 */
package com.lordenia.liveabroad.activity;

final class BaseTakePhotoPermissionDeniedListener implements com.yanzhenjie.permission.Action {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoPermissionDeniedListener(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction(Object permissions) {
    activity.onExtraInit();
  }
}
