/*
 * Plays the right-hand PK stream on the sub player when the right view's surface is created. The
 * "created" tag blocks a repeat start for the same surface; surfaceDestroyed clears the tag and
 * logs, so a new surface plays again.
 */
package com.lordenia.liveabroad.qav.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PkRightSurfaceCallback implements SurfaceHolder.Callback {

    private LiveRoomPlayer room;
    private SurfaceView view;
    private String url;

    PkRightSurfaceCallback(LiveRoomPlayer liveRoomPlayer, SurfaceView surfaceView, String str) {
        room = liveRoomPlayer;
        view = surfaceView;
        url = str;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (view.getTag() == null || !view.getTag().toString().equals("created")) {
            view.setTag("created");
            room.subPlayer.setVideoSurface(view.getHolder().getSurface());
            // Saving subUrl lets PlayerErrorListener restart this same stream after a network
            // error.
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
        room.logMessage("watchPk-rightView-Destroyed");
    }
}
