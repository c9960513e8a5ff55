/*
 * Tracks the preview surface in activity.surfaceStatus. The first creation moves UNINITED to
 * CREATED, tags the view "created" and starts the preview unless isArena is set. A create after a
 * destroy moves DESTROYED to RECREATED, and every destroy sets DESTROYED.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceHolder;

import com.alivc.live.pusher.SurfaceStatus;

final class SurfaceCallback implements SurfaceHolder.Callback {

    private QavHostActivity activity;

    SurfaceCallback(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (activity.surfaceStatus == SurfaceStatus.UNINITED) {
            activity.fullScreenVideoView.setTag("created");
            activity.surfaceStatus = SurfaceStatus.CREATED;
            if (!activity.isArena) {
                activity.liveRoomController.startPreview(activity.fullScreenVideoView);
            }
        } else if (activity.surfaceStatus == SurfaceStatus.DESTROYED) {
            // A recreated surface only changes the status here; the preview is not started again
            // in this callback.
            activity.surfaceStatus = SurfaceStatus.RECREATED;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceStatus = SurfaceStatus.DESTROYED;
    }
}
