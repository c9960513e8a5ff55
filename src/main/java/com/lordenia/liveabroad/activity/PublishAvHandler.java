package com.lordenia.liveabroad.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lordenia.liveabroad.utils.video.VideoFileInfo;

import java.util.ArrayList;

/** PublishAvActivity's main-thread handler: shows the scanned videos in the grid. */
final class PublishAvHandler extends Handler {
    static final int MSG_VIDEOS = 1;

    private final PublishAvActivity activity;

    PublishAvHandler(PublishAvActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_VIDEOS && !activity.isFinishing() && activity.listAdapter != null) {
            activity.listAdapter.setItems((ArrayList<VideoFileInfo>) msg.obj);
        }
    }
}
