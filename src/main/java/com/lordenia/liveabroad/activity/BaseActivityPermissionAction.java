package com.lordenia.liveabroad.activity;

final class BaseActivityPermissionAction implements com.yanzhenjie.permission.k {
  private BaseActivity activity;

  BaseActivityPermissionAction(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a() {
    activity.onExtraSetup();
  }
}
