package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Build;

import com.lordenia.liveabroad.adapter.RobeClickListener;
import com.lordenia.liveabroad.entity.RobeUser;

/**
 * Taps in PengActivity's list of users waiting for calls: the chat button calls that user (video,
 * once camera and microphone are allowed: onExtraInit then requests the call), the rest of the row
 * opens the user's home page.
 */
final class PengActionListener implements RobeClickListener {
    private final PengActivity activity;

    PengActionListener(PengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRobeUserClick(RobeUser user) {
        activity.currentUser = user;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        } else {
            PengActivity.checkAndStartCall(activity);
        }
    }

    @Override
    public void onPositionClick(int userId) {
        activity.startActivity(new Intent(activity, PersonHomeActivity.class).putExtra("id", userId));
    }
}
