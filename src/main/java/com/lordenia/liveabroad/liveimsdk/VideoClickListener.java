/*
 * Click listener that VideoMessageItem binds once a video file is available; onClick only calls
 * FileUtil.getPath with the stored video key and discards the result.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.view.View;

final class VideoClickListener implements View.OnClickListener {

    private VideoMessageItem owner;
    private String videoUrl;
    private Context context;

    VideoClickListener(VideoMessageItem owner, String videoUrl, Context context) {

        this.owner = owner;
        this.videoUrl = videoUrl;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        FileUtil.getPath(videoUrl);
    }
}
