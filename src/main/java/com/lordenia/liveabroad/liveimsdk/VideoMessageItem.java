/*
 * Renders a video message as its snapshot image and makes the row clickable once the video file is
 * present locally. Snapshot and video are looked up by UUID through FileUtil, and
 * SnapshotDownloadCallback and VideoDownloadCallback complete the fetches asynchronously.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lordenia.liveabroad.application.AppStatus;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideoElem;

/**
 * 视频消息项
 */
public final class VideoMessageItem extends BaseMessageItem {

    public VideoMessageItem(TIMMessage message) {
        super();
        this.message = message;
    }

    @Override
    public final void render(final MessageViewHolder holder, final Context context) {
        clearView(holder);

        // The video element is taken from index 0. Statuses other than Sending and SendSucc only
        // clear the row and update its status.
        TIMVideoElem e = (TIMVideoElem) message.getElement(0);
        switch (message.status()){
            case Sending:

                Bitmap bitmap = BitmapFactory.decodeFile(e.getSnapshotPath(),new BitmapFactory.Options());
                showBitmap(holder, bitmap);
                break;

            case SendSucc:
                TIMSnapshot snapshot = e.getSnapshotInfo();
                // A cached snapshot is decoded at once; otherwise it is downloaded to the path
                // FileUtil.getPath gives for its UUID.
                if (FileUtil.exists2(snapshot.getUuid()))
                    showBitmap(holder, BitmapFactory.decodeFile(FileUtil.getPath(snapshot.getUuid()), new BitmapFactory.Options()));
                else {
                    snapshot.getImage(FileUtil.getPath(snapshot.getUuid()), new SnapshotDownloadCallback(this, holder, snapshot));
                }

                String videoPath = e.getVideoInfo().getUuid();
                // The video UUID serves both as the cache key and as the value handed to the click
                // listener.
                if (!FileUtil.exists2(videoPath))
                    e.getVideoInfo().getVideo(FileUtil.getPath(videoPath), new VideoDownloadCallback(this, holder, videoPath, context));
                else
                    bindVideoClick(holder, videoPath, context);
                break;
        }

        updateStatus(holder);
    }

    /**
     * A null bitmap, for example from an unreadable file, adds nothing; each other call appends a
     * new ImageView.
     */
    void showBitmap(MessageViewHolder holder, Bitmap bitmap) {
        if (null == bitmap)
            return;
        ImageView image = new ImageView(AppStatus.getInstance());
        image.setImageBitmap(bitmap);
        bindView(holder).addView(image);
    }

    final void bindVideoClick(MessageViewHolder holder, String videoPath, Context context) {
        bindView(holder).setOnClickListener(new VideoClickListener(this, videoPath, context));
    }

}
