/*
 * Dialog button handler that calls StartActivity.checkLoginState again, repeating the login check
 * when the user chooses to retry.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class StartActivityRetryListener implements DialogInterface.OnClickListener {
  private StartActivity activity;

  StartActivityRetryListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.checkLoginState();
  }
}
