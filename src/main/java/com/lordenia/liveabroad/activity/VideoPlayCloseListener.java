/*
 * View click handler that finishes VideoPlayActivity, closing the video playback screen.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class VideoPlayCloseListener implements View.OnClickListener {
  private VideoPlayActivity activity;

  VideoPlayCloseListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
