/*
 * Dialog click handler for BaseTakePhotoActivity with an empty body, so the button press has no
 * effect beyond the dialog's own behavior.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class BaseTakePhotoCancelListener implements DialogInterface.OnClickListener {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoCancelListener(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

  }
}
