/*
 * Stand-in for Aliyun's com.alivc.player.AliVcMediaPlayer (old AliVC player SDK, native, not
 * served). Plain player: it decodes and draws nothing. It keeps the url, surface and listeners and
 * reports on the main thread what the real player reports: prepareAndPlay gives onPrepared, then
 * the first-frame event (playing from then on); an empty url gives an error; stop gives onStopped.
 * Live streams never complete, so onCompleted is not raised.
 */
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class AliVcMediaPlayer implements MediaPlayer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context getAppContext() {
        return appContext;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Surface surface;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    private boolean destroyed;

    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    /**
     * This listener is kept but never called, so onInfo is never raised, while the AliVC player
     * reports events such as buffering through it.
     */
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerStoppedListener stoppedListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerFrameInfoListener frameInfoListener;

    public AliVcMediaPlayer(Context context) {
        if (appContext == null && context != null) {
            init(context);
        }
    }

    public AliVcMediaPlayer(Context context, Surface surface) {
        this(context);
        this.surface = surface;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setInfoListener(MediaPlayerInfoListener listener) {
        this.infoListener = listener;
    }

    public void setStoppedListener(MediaPlayerStoppedListener listener) {
        this.stoppedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        this.completedListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        this.frameInfoListener = listener;
    }

    /** Starts loading url; the outcome arrives on the main thread through the listeners. */
    public void prepareAndPlay(String url) {
        if (destroyed) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        this.url = url;
        prepared = false;
        playing = false;
        paused = false;
        if (url == null || url.trim().length() == 0) {
            final AliyunErrorCode error = AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE;
            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(error.getCode(), error.getDescription());
                }
            });
            return;
        }
        // Every non-empty url is prepared on the next main-loop turn without any network access,
        // so no loading, timeout or network error is ever reported for it.
        handler.post(() -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (!prepared || destroyed) {
                return;
            }
            playing = !paused;
            if (frameInfoListener != null) {
                frameInfoListener.onFrameInfoListener();
            }
        });
    }

    public void pause() {
        if (destroyed) {
            return;
        }
        paused = true;
        playing = false;
    }

    public void resume() {
        if (destroyed) {
            return;
        }
        paused = false;
        playing = prepared;
    }

    /** Stops playback; onStopped follows on the main thread if something was loading or playing. */
    public void stop() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        boolean wasActive = url != null && url.length() > 0;
        prepared = false;
        playing = false;
        paused = false;
        url = null;
        if (wasActive) {
            handler.post(() -> {
                if (stoppedListener != null) {
                    stoppedListener.onStopped();
                }
            });
        }
    }

    /** Releases the player: nothing is reported afterwards and later calls are ignored. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        prepared = false;
        playing = false;
        surface = null;
        preparedListener = null;
        errorListener = null;
        infoListener = null;
        stoppedListener = null;
        completedListener = null;
        frameInfoListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
