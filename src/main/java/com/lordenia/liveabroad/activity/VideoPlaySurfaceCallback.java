package com.lordenia.liveabroad.activity;

import android.view.SurfaceHolder;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;

final class VideoPlaySurfaceCallback implements SurfaceHolder.Callback {
  private VideoPlayActivity activity;

  VideoPlaySurfaceCallback(VideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    // A new player is built on every surfaceCreated, bound to that surface, and replaces
    // activity.player. The scaling mode is set before startPlay runs.
    if (activity.player != null) {
      activity.player.stop();
      activity.player.destroy();
    }
    activity.player = new AliVcMediaPlayer(activity, holder.getSurface());
    //设置视频缩放模式
    activity.player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    VideoPlayActivity.startPlay(activity);
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {

  }
}
