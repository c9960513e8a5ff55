/*
 * Receives the result of downloading a video message's snapshot and passes the decoded picture to
 * the owning VideoMessageItem for the given holder.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMSnapshot;

/**
 * Shows a video message's cover picture on its row once it has been downloaded to the file named
 * by its uuid. Failure is only logged, so the row stays without a picture.
 */
final class SnapshotDownloadCallback implements TIMCallBack {
    private final VideoMessageItem owner;
    private final MessageViewHolder holder;
    private final TIMSnapshot snapshot;

    SnapshotDownloadCallback(VideoMessageItem owner, MessageViewHolder holder, TIMSnapshot snapshot) {
        this.owner = owner;
        this.holder = holder;
        this.snapshot = snapshot;
    }

    @Override
    public void onError(int code, String desc) {
        Log.e("VideoMessage", "get snapshot failed. code: " + code + " errmsg: " + desc);
    }

    @Override
    public void onSuccess() {
        // decodeFile gives null when the file cannot be decoded, and that null goes to showBitmap
        // as it is.
        owner.showBitmap(holder, BitmapFactory.decodeFile(FileUtil.getPath(snapshot.getUuid()), new BitmapFactory.Options()));
    }
}
