/*
 * Tencent IM logout callback that calls SetActivity.onLogoutDone on both success and error, so a
 * failed IM logout still lets the local logout finish.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class SetActivityLogoutCallback implements TIMCallBack {
  private SetActivityLogoutListener listener;

  SetActivityLogoutCallback(SetActivityLogoutListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onSuccess() {
    listener.activity.onLogoutDone();
  }

  @Override
  public final void onError(int i, String s) {
    listener.activity.onLogoutDone();
  }
}
