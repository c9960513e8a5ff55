package com.lordenia.liveabroad.fragment;

import android.view.SurfaceHolder;

import com.alivc.live.pusher.SurfaceStatus;

/**
 * Back on screen: once the full-screen surface exists again, the room's stream plays on it.
 */
final class SurfaceReadyCallback implements SurfaceHolder.Callback {

    private MainFragment fragment;

    SurfaceReadyCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        fragment.surfaceStatus = fragment.surfaceStatus == SurfaceStatus.UNINITED ? SurfaceStatus.CREATED : SurfaceStatus.RECREATED;
        if (fragment.liveRoomManager != null && fragment.roomInfo != null) {
            fragment.liveRoomManager.resumePlayback(fragment.roomInfo.getRtmpDownstreamAddress(), fragment.fullScreenVideoView);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        fragment.surfaceStatus = SurfaceStatus.DESTROYED;
        holder.removeCallback(this);
    }
}
