/*
 * Starts the main player on the left PK view once its surface is created, guarded by the "created"
 * tag so playback starts once per surface. If attaching or playing throws NullPointerException, it
 * calls room.initPusher() and repeats the attach and play a single time. Destroying the surface
 * clears the tag and logs.
 */
package com.lordenia.liveabroad.qav.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PkLeftSurfaceCallback implements SurfaceHolder.Callback {

    private LiveRoomPlayer room;
    private SurfaceView view;
    private String url;


    PkLeftSurfaceCallback(LiveRoomPlayer liveRoomPlayer, SurfaceView surfaceView, String str) {
        room = liveRoomPlayer;
        view = surfaceView;
        url = str;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (view.getTag() == null || !view.getTag().toString().equals("created")) {
            view.setTag("created");
            // mainUrl is set before the try block, so it holds url even when the first attempt
            // fails.
            room.mainUrl = url;
            try {
                room.mainPlayer.setVideoSurface(view.getHolder().getSurface());
                room.mainPlayer.prepareAndPlay(url);
            } catch (NullPointerException e) {
                // Re-initialize and retry playback once
                room.logMessage("NPE:and restartPlay");
                // The retry sits inside the catch block, so a NullPointerException thrown here is
                // not caught again and propagates.
                room.initPusher();
                room.mainPlayer.setVideoSurface(view.getHolder().getSurface());
                room.mainPlayer.prepareAndPlay(url);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        view.setTag(null);
        room.logMessage("watchPk-leftView-Destroyed");
    }
}
