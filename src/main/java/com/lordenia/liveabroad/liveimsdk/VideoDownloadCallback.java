/*
 * Callback for a video download started by VideoMessageItem.render when the file is not cached.
 * Success binds the row's click listener, and failure only logs the code and message.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;

final class VideoDownloadCallback implements TIMCallBack {
    private VideoMessageItem owner;
    private MessageViewHolder chatRow;
    private String videoUrl;
    private Context context;

    VideoDownloadCallback(VideoMessageItem owner, MessageViewHolder chatRow, String videoUrl, Context context) {
        this.owner = owner;
        this.chatRow = chatRow;
        this.videoUrl = videoUrl;
        this.context = context;
    }

    @Override
    public void onError(int code, String desc) {
        Log.e("VideoMessage", "get video failed. code: " + code + " errmsg: " + desc);
    }

    @Override
    public void onSuccess() {
        // The row becomes clickable only when this runs, so a failed download leaves it without a
        // video click handler.
        owner.bindVideoClick(chatRow, videoUrl, context);
    }
}
