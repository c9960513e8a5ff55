/*
 * Plays one video full screen from the Userinfo.VideoBean passed as the "VideoBean" extra, showing
 * its cover image until playback starts. The video URL is kept as the SurfaceView's tag, and
 * startPlay and playVideo read it back from there. Lifecycle methods touch player only when it is
 * not null: pause on stop, resume on resume, stop and release on destroy.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.alivc.player.AliVcMediaPlayer;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.PicassoUtils;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    private Userinfo.VideoBean videoBean;

    SurfaceView videoView;
    private ImageView loadingView;
    ImageView thumbView;
    AliVcMediaPlayer player = null;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.fragment_peng_item);

        this.videoBean = (Userinfo.VideoBean) getIntent().getSerializableExtra("VideoBean");


        videoView = findViewById(R.id.videoView);
        videoView.setVisibility(View.GONE);

        // Surface events are handed to VideoPlaySurfaceCallback.
        videoView.getHolder().addCallback(new VideoPlaySurfaceCallback(this));
        videoView.setVisibility(View.VISIBLE);

        loadingView = findViewById(R.id.mLoadingView);
        thumbView =  findViewById(R.id.img_thumb);
        // Playback reads the URL back from this tag, so startPlay does nothing unless the tag is
        // set and non-empty.
        videoView.setTag(videoBean.getUrl());

        videoView.setOnClickListener(new VideoPlayCloseListener(this));

        PicassoUtils.loadUrl(this, thumbView, videoBean.getCoverUrl());
    }

    void playVideo() {
        player.prepareAndPlay(videoView.getTag().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.destroy();
            // Clearing the field keeps the other lifecycle methods from using the destroyed
            // player.
            player = null;
        }
    }

    // 隐藏封面并开始播放，播放完成后重新播放
    static void startPlay(VideoPlayActivity activity) {
        // Starts only with a player and a non-empty URL tag; the cover fades out over 200 ms as
        // playback begins.
        if (activity.player != null && activity.videoView.getTag() != null && !TextUtils.isEmpty(activity.videoView.getTag().toString())) {
            activity.thumbView.animate().alpha(0.0F).setDuration(200L).start();
            activity.player.prepareAndPlay(activity.videoView.getTag().toString());
            // On completion, playVideo plays the same URL again, so the video loops until the
            // screen is left; this listener is the only path into playVideo, and it is set only on
            // a non-null player.
            activity.player.setCompletedListener(() -> activity.playVideo());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected final boolean isTransparentStatusBar() {
        return true;
    }

}
