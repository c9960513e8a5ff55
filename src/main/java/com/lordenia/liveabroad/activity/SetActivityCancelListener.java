/*
 * Dialog click handler for SetActivity with an empty body, so pressing its button triggers no
 * action of its own.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class SetActivityCancelListener implements DialogInterface.OnClickListener {
  private SetActivity activity;

  SetActivityCancelListener(SetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

  }
}
