/*
 * AndPermission callback that casts the library's permissions argument to List<String> and passes
 * it to activity.onPermissionDenied.
 */
package com.lordenia.liveabroad.activity;

import androidx.annotation.NonNull;

import java.util.List;

final class BaseActivityPermissionGrantedListener implements com.yanzhenjie.permission.Action {
  private BaseActivity activity;

  BaseActivityPermissionGrantedListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction(@NonNull Object permissions) {
    // The cast is unchecked, so an argument that is not a List fails here with a
    // ClassCastException.
    activity.onPermissionDenied((List<String>) permissions);
  }
}
