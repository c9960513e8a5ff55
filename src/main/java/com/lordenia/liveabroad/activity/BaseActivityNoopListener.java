/*
 * Dialog click handler for BaseActivity that ignores the click; an AlertDialog button still
 * dismisses its dialog on its own.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseActivityNoopListener implements DialogInterface.OnClickListener {
  private BaseActivity activity;

  BaseActivityNoopListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

  }
}
