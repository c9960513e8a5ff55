/*
 * View click handler that finishes BuyGoldActivity, closing the gold purchase screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class BuyGoldCloseListener implements View.OnClickListener {
  private BuyGoldActivity activity;

  BuyGoldCloseListener(BuyGoldActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
