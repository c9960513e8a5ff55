/*
 * Dialog button handler that opens the app's permission settings through AndPermission; when the
 * user returns from that screen, BaseTakePhotoPermissionAction calls activity.onExtraResume.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseTakePhotoPermissionRequestListener implements DialogInterface.OnClickListener {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoPermissionRequestListener(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    com.yanzhenjie.permission.AndPermission.with(activity).runtime().setting().onComeback(new BaseTakePhotoPermissionAction(activity)).start();
  }
}
