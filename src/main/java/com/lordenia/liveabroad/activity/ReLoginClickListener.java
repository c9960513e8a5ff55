/*
 * Confirm handler for the expired-signature notice that sends the user to a login screen chosen by
 * AppStatus.statusOffline.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.liveabroad.application.AppStatus;

final class ReLoginClickListener implements DialogInterface.OnClickListener {
    private UserStatusListener callback;

    ReLoginClickListener(UserStatusListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A statusOffline of 2 opens LoginActivity, and any other value opens LoginActivityEn.
        if (AppStatus.statusOffline == 2)
            callback.activity.startActivity(new Intent(callback.activity, LoginActivity.class));
        else
            callback.activity.startActivity(new Intent(callback.activity, LoginActivityEn.class));
    }
}
