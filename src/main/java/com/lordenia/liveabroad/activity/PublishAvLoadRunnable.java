package com.lordenia.liveabroad.activity;

import android.os.Message;

import com.lordenia.liveabroad.utils.video.VideoFileInfo;

import java.util.ArrayList;

/**
 * Runs on PublishAvActivity's worker thread: finds the device's videos and hands the list to the
 * screen's UI handler (message PublishAvHandler.MSG_VIDEOS).
 */
final class PublishAvLoadRunnable implements Runnable {
    private final PublishAvActivity activity;

    PublishAvLoadRunnable(PublishAvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<VideoFileInfo> videos = activity.videoEditer.findVideos();
        Message message = activity.uiHandler.obtainMessage(PublishAvHandler.MSG_VIDEOS, videos);
        activity.uiHandler.sendMessage(message);
    }
}
