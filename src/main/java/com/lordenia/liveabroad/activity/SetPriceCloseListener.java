/*
 * View click handler that finishes SetPriceActivity, closing the price setting screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class SetPriceCloseListener implements View.OnClickListener {
  private SetPriceActivity activity;

  SetPriceCloseListener(SetPriceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
