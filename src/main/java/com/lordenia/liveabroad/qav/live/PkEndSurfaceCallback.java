/*
 * After a PK ends, this callback plays the given url on the main player once the viewer's surface
 * exists. The view tag "created" marks a surface already wired, so repeated surfaceCreated calls
 * do not restart playback; surfaceDestroyed clears the tag so that a new surface starts playback
 * again.
 */
package com.lordenia.liveabroad.qav.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PkEndSurfaceCallback implements SurfaceHolder.Callback {

    private LiveRoomPlayer room;
    private SurfaceView view;
    private String url;

    PkEndSurfaceCallback(LiveRoomPlayer liveRoomPlayer, SurfaceView surfaceView, String str) {
        room = liveRoomPlayer;
        view = surfaceView;
        url = str;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (view.getTag() == null || !view.getTag().toString().equals("created")) {
            room.logMessage("[baseRoom],PK结束，观众重新观看主播流-");
            view.setTag("created");
            // The surface is attached before prepareAndPlay, and mainUrl is recorded before
            // playback starts.
            room.mainPlayer.setVideoSurface(view.getHolder().getSurface());
            room.mainUrl = url;
            room.mainPlayer.prepareAndPlay(url);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        view.setTag(null);
    }
}
