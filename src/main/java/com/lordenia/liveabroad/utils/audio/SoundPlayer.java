/*
 * Plays one raw audio resource at a time through a single MediaPlayer owned by a process-wide
 * instance. play builds the player from the resource when none exists, and rebuilds it if one is
 * already playing. It also attaches a completion listener that releases and clears the player when
 * playback ends, so the next play builds a fresh one. stop releases the player and also drops the
 * instance, so the next getInstance call creates a new SoundPlayer.
 */
package com.lordenia.liveabroad.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.hktbay.myshow.R;

/**
 *
 * 音频播放
 *
 */

public final class SoundPlayer {

    /**
     * Application context, so the long-lived instance does not hold an activity.
     */
    private Context appContext;
    /**
     * Package-visible so the completion listener can release it and set it to null.
     */
    MediaPlayer player;
    private static SoundPlayer instance;

    /**
     * Synchronized so simultaneous first calls still create only one instance; later calls return
     * that instance whatever context they pass.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        if(instance == null) {
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    private SoundPlayer(Context context) {
        this.appContext = context;
    }

    public final void play(int resId, boolean loop) {
        try {
            if(this.player == null) {
                this.player = createPlayer(this.appContext, resId, loop);
            }
            // A player that is still playing is stopped, released and replaced with one for the
            // new resource rather than restarted.
            if(this.player.isPlaying()) {
                this.player.stop();
                this.player.release();
                this.player = null;
                this.player = createPlayer(this.appContext, resId, loop);
            }
            // Set on every call so the player is released as soon as playback completes.
            this.player.setOnCompletionListener(new SoundPlayerCompletionListener(this));
            this.player.start();
        } catch (Exception e) {
            // Failures are printed and the call returns, including the case where createPlayer
            // gave null.
            e.printStackTrace();
        }
    }

    public final void stop() {
        if(this.player != null) {
            if(this.player.isPlaying()) {
                this.player.stop();
            }
            this.player.release();
            this.player = null;
        }
        // Clearing the instance means the next getInstance call builds a new SoundPlayer.
        instance = null;
    }


    /**
     * Opens the raw resource as a descriptor window, hands its offset and length to a new
     * MediaPlayer and prepares it synchronously; returns null on any failure.
     */
    private static MediaPlayer createPlayer(Context context, int resId, boolean looping) {
        try {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(resId);
            if(descriptor == null) {
                return null;
            } else {
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // setDataSource has already taken the source, so the descriptor can be closed
                // before prepare.
                descriptor.close();
                if(looping) {
                    mediaPlayer.setLooping(true);
                }

                // prepare blocks until the player is ready, so the caller can call start right
                // away.
                mediaPlayer.prepare();
                return mediaPlayer;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
