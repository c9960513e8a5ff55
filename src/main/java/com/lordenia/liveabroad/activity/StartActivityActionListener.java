/*
 * Dialog button handler that passes the message captured at construction to
 * StartActivity.handleDialogMessage.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class StartActivityActionListener implements DialogInterface.OnClickListener {
  private StartActivity activity;
  private String message;

  StartActivityActionListener(StartActivity activity, String s) {
    this.activity = activity;
    this.message = s;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.handleDialogMessage(message);
  }
}
