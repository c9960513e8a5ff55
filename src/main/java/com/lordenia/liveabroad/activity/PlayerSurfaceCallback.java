/*
 * Connects MainPengActivity's player to the video surface when the surface is created, and pauses
 * playback when the surface goes away.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceHolder;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    private MainPengActivity activity;

    PlayerSurfaceCallback(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.activity.player.setVideoSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A null or non-playing player is skipped, and a playing one is paused before its surface
        // is destroyed.
        if (this.activity.player != null && this.activity.player.isPlaying())
            this.activity.player.pause();
    }
}
