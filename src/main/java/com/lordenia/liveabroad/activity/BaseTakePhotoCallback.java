/*
 * Tencent IM callback for BaseTakePhotoActivity whose success and error handlers are both empty,
 * so the code and description are not used.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class BaseTakePhotoCallback implements TIMCallBack {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoCallback(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(int code, String desc) {

  }

  @Override
  public final void onSuccess() {

  }
}
