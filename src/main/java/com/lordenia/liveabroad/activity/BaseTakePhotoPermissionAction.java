package com.lordenia.liveabroad.activity;

final class BaseTakePhotoPermissionAction implements com.yanzhenjie.permission.k {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoPermissionAction(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a() {
    // Calls onExtraResume, while the base activity's action calls onExtraSetup.
    activity.onExtraResume();
  }
}
