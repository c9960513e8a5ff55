/*
 * Plays the opposing PK side's stream on the sub player when the other view's surface appears. The
 * "created" tag prevents a second start on the same surface, and surfaceDestroyed resets it so
 * that a recreated surface starts playback again.
 */
package com.lordenia.liveabroad.qav.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PkOtherSurfaceCallback implements SurfaceHolder.Callback {

    private LiveRoomPlayer room;
    private SurfaceView view;
    private String url;

    PkOtherSurfaceCallback(LiveRoomPlayer liveRoomPlayer, SurfaceView surfaceView, String str) {
        room = liveRoomPlayer;
        view = surfaceView;
        url = str;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (view.getTag() == null || !view.getTag().toString().equals("created")) {
            view.setTag("created");
            room.logMessage("开始播放PK另一方的拉流");
            room.subPlayer.setVideoSurface(view.getHolder().getSurface());
            // PlayerErrorListener replays room.subUrl when it restarts the sub player after a
            // network error, so this url is what gets retried.
            room.subUrl = url;
            room.subPlayer.prepareAndPlay(url);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        view.setTag(null);
        room.logMessage("startPkPreview-otherView-Destroyed");
    }
}
