/*
 * Forwards face intensity changes to the activity's live room controller, and drops them while
 * that controller is still null.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.faceunity.ui.FaceIntensityCallback;

final class FaceIntensityChangeListener implements FaceIntensityCallback {

    private QavHostActivity activity;

    FaceIntensityChangeListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntensityChanged(float intensity) {
        if (activity.liveRoomController != null) {
            activity.liveRoomController.setFaceIntensity(intensity);
        }
    }
}
