/*
 * Starts the camera preview when the preview surface is created. If the pusher is already pushing,
 * it stops and destroys that pusher, builds a new one, reapplies the custom filter, then starts
 * preview and pushes again to pushUrl. Any exception is logged, not thrown.
 */
package com.lordenia.liveabroad.qav.live;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    private LiveRoomPlayer room;
    private SurfaceView view;

    PreviewSurfaceCallback(LiveRoomPlayer liveRoomPlayer, SurfaceView surfaceView) {
        room = liveRoomPlayer;
        view = surfaceView;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Unlike the PK callbacks, the tag is set without being checked first, so every
        // surfaceCreated call runs the preview logic.
        view.setTag("created");
        try {
            if (!room.pusher.isPushing()) {
                room.logMessage("开始预览");
                room.pusher.startPreview(view);
            } else {
                room.logMessage("预览时已经开始推送，停止推送后重新开始预览推送");
                room.pusher.stopPush();
                room.pusher.destroy();
                // createPusher replaces room.pusher, so the filter, preview and push calls that
                // follow act on the new instance.
                room.createPusher();
                room.applyCustomFilter();
                room.pusher.startPreview(view);
                room.pusher.startPush(room.pushUrl);
            }
        } catch (Exception e) {
            room.logMessage("预览出错:" + e.toString());
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        room.logMessage("surfaceChanged:");
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        view.setTag(null);
        room.logMessage("startCameraPreview-view-Destroyed");
    }
}
