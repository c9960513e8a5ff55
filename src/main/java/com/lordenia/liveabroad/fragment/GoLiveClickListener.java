package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.os.Build;
import android.view.View;

/**
 * Go-live button of the audio room list: from Android 6.0 camera and microphone go through the
 * runtime request (the outcome arrives in onPermissionGranted / onPermissionRationale); before
 * that the permission helpers are asked and the host screen opens when both agree.
 */
final class GoLiveClickListener implements View.OnClickListener {

    private AudioRoomListFragment fragment;

    GoLiveClickListener(AudioRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            AudioRoomListFragment.startLiveWithPermissions(fragment);
        }
    }
}
