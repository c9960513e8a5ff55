/*
 * Dialog button handler for BaseActivity whose click body is empty, so the press has no effect
 * beyond what the dialog itself does.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseActivityCancelListener implements DialogInterface.OnClickListener {
  private BaseActivity activity;

  BaseActivityCancelListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

  }
}
