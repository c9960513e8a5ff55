package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.dialog.AudioLiveTypeListener;

/**
 * Choice made in the audio room type dialog: type 1 opens a public room, type 2 a room with the
 * entered password, each with the cover and title the host gave. Cancelling enables the go-live
 * button again.
 */
final class QavHostPasswordListener implements AudioLiveTypeListener {

    private QavHostActivity activity;

    QavHostPasswordListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveTypeCancelled() {
        activity.goLiveButton.setEnabled(true);
    }

    @Override
    public void onLiveTypeSelected(int type, String password) {
        activity.loadingView.setVisibility(android.view.View.VISIBLE);
        activity.audioRoomPresenter.openRoom(type, password, activity.uploadedImagePath, activity.titleEdit.getText().toString().trim());
    }
}
