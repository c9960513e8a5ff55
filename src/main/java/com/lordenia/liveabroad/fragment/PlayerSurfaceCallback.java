/*
 * Ties the fragment's player to a SurfaceView's lifecycle. On surface creation a paused player is
 * only rebound to the new surface. Otherwise the player is bound, set to crop-to-fill, started on
 * the current item's URL and given its listeners. The first frame hides the loading view and, 100
 * ms later, the thumbnail; an error shows the thumbnail again; completion plays the same URL
 * again. Destroying the surface pauses a playing player.
 */
package com.lordenia.liveabroad.fragment;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alivc.player.MediaPlayer;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    private MainPengFragment fragment;

    private SurfaceView surfaceView;

    PlayerSurfaceCallback(MainPengFragment fragment, SurfaceView surfaceView) {
        this.fragment = fragment;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A paused player gets only the new surface; it is not prepared or started again.
        if (fragment.paused && fragment.player != null) {
            new StringBuilder("LivePlayer重新绑定surface").append(surfaceView.getHolder().getSurface()
                    .toString());
            fragment.player.setVideoSurface(surfaceView.getHolder().getSurface());
            return;
        }
        // With no player there is nothing to bind, and the surface stays empty.
        if (fragment.player == null) return;
        fragment.player.setVideoSurface(surfaceView.getHolder().getSurface());
        fragment.player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // 设置player信息监听器。player相关的回调在此接口中配置
        fragment.player.prepareAndPlay(fragment.currentPeng.getUrl());
        // The listeners are registered again each time a surface is created, right after playback
        // is requested.
        fragment.player.setPreparedListener(PlayerSurfaceCallback::onPrepared);
        fragment.player.setFrameInfoListener(this::onFrameInfo);
        fragment.player.setErrorListener(this::onPlayerError);
        fragment.player.setStoppedListener(PlayerSurfaceCallback::onStopped);
        fragment.player.setCompletedListener(this::replay);
    }

    private static void onPrepared() {

    }

    private void onFrameInfo() {
        fragment.hidePlayLoading();
        // The thumbnail is hidden 100 ms after the frame callback, posted on the thumbnail view's
        // own queue.
        fragment.thumbImage.postDelayed(this::hideView, 100L);
    }

    private void hideView() {
        // INVISIBLE keeps the thumbnail's layout space, so showing it again on error does not
        // shift the layout.
        fragment.thumbImage.setVisibility(View.INVISIBLE);
    }

    private static void onStopped() {

    }

    // 设置player发生错误时的回调
    private void onPlayerError(int code, String msg) {
        new StringBuilder("error:").append(code).append("-").append(msg);
        fragment.hidePlayLoading();
        // The thumbnail is shown again over the area the failed video would have drawn.
        fragment.thumbImage.setVisibility(View.VISIBLE);
    }

    /**
     * currentPeng is read when playback completes, so if the item has changed since, the new
     * item's URL plays.
     */
    private void replay() {
        // 循环播放
        fragment.player.prepareAndPlay(fragment.currentPeng.getUrl());
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only a playing player is paused; one that is stopped or already paused is left as it is.
        if (fragment.player != null && fragment.player.isPlaying()) {
            fragment.player.pause();
        }
    }
}
