/*
 * AndPermission callback that ignores the permissions passed in and calls activity.onExtraSetup;
 * unlike the BaseActivity variant, it never reads the list.
 */
package com.lordenia.liveabroad.activity;

import androidx.annotation.NonNull;

final class BaseTakePhotoPermissionGrantedListener implements com.yanzhenjie.permission.Action {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoPermissionGrantedListener(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction(@NonNull Object permissions) {
    activity.onExtraSetup();
  }
}
