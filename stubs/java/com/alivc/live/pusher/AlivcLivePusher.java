/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcLivePusher (AliVC live push SDK: camera,
 * encoder and RTMP push, native, not served). Plain device: it opens no camera, draws and sends
 * nothing. It keeps the state the real pusher keeps (initialised, previewing, pushing, paused, url)
 * and reports each change through the app's listeners on the main thread, as the real one does:
 * preview started/stopped, push started/paused/resumed/restarted/stopped, reconnect. The custom
 * filter is created when a preview starts and destroyed when it stops. Calls in the wrong state
 * or with a bad url throw as the real SDK does (IllegalStateException / IllegalArgumentException).
 */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

public class AlivcLivePusher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    /**
     * This listener is kept but never called, so no onSystemError or onSDKError is ever raised
     * here, while the AliVC pusher reports its failures through it.
     */
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    /**
     * Only customFilterCreate and customFilterDestroy are ever called on this filter; no frame
     * reaches customFilterProcess and no customFilterUpdateParam is made, while the AliVC pusher
     * calls customFilterProcess for each camera frame.
     */
    private AlivcLivePushCustomFilter customFilter;
    private boolean filterCreated;
    private SurfaceView previewView;
    private boolean initialized;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    private boolean destroyed;
    private boolean frontCamera = true;
    private int exposure;
    private String pushUrl;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        if (destroyed) {
            throw new IllegalStateException("pusher destroyed");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        initialized = true;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        this.infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        this.networkListener = listener;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        this.customFilter = filter;
    }

    public void startPreview(SurfaceView view) {
        checkInitialized();
        if (view == null) {
            throw new IllegalArgumentException("preview view must not be null");
        }
        previewView = view;
        if (!previewing) {
            previewing = true;
            createFilter();
            // onFirstFramePreviewed follows onPreviewStarted in the same posted task, with no
            // camera frame behind it.
            post(() -> {
                if (infoListener != null) {
                    infoListener.onPreviewStarted(this);
                }
                if (previewing && infoListener != null) {
                    infoListener.onFirstFramePreviewed(this);
                }
            });
        }
    }

    public void startPreviewAysnc(SurfaceView view) {
        checkInitialized();
        if (view == null) {
            throw new IllegalArgumentException("preview view must not be null");
        }
        post(() -> {
            if (!destroyed && initialized) {
                startPreview(view);
            }
        });
    }

    public void stopPreview() {
        if (destroyed || !previewing) {
            return;
        }
        previewing = false;
        previewView = null;
        destroyFilter();
        post(() -> {
            if (infoListener != null) {
                infoListener.onPreviewStoped(this);
            }
        });
    }

    public void startPush(String url) {
        checkInitialized();
        checkUrl(url);
        if (pushing) {
            throw new IllegalStateException("already pushing");
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        // onFirstAVFramePushed follows onPushStarted straight away with no connection made, while
        // the AliVC pusher raises it only once a frame has really gone out.
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushStarted(this);
            }
            if (pushing && infoListener != null) {
                infoListener.onFirstAVFramePushed(this);
            }
        });
    }

    public void stopPush() {
        if (destroyed || !pushing) {
            return;
        }
        pushing = false;
        paused = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushStoped(this);
            }
        });
    }

    public void restartPushAync() {
        checkInitialized();
        if (!pushing) {
            throw new IllegalStateException("not pushing");
        }
        paused = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushRestarted(this);
            }
        });
    }

    public void reconnectPushAsync(String url) {
        checkInitialized();
        checkUrl(url);
        if (!pushing) {
            throw new IllegalStateException("not pushing");
        }
        pushUrl = url;
        // A reconnect here always succeeds, so onReconnectFail is never raised for it.
        post(() -> {
            if (networkListener != null) {
                networkListener.onReconnectStart(this);
            }
            if (pushing && networkListener != null) {
                networkListener.onReconnectSucceed(this);
            }
        });
    }

    public void pause() {
        checkInitialized();
        if (paused) {
            return;
        }
        paused = true;
        if (pushing) {
            post(() -> {
                if (infoListener != null) {
                    infoListener.onPushPauesed(this);
                }
            });
        }
    }

    public void resume() {
        checkInitialized();
        if (!paused) {
            return;
        }
        paused = false;
        if (pushing) {
            post(() -> {
                if (infoListener != null) {
                    infoListener.onPushResumed(this);
                }
            });
        }
    }

    public void switchCamera() {
        checkInitialized();
        frontCamera = !frontCamera;
    }

    /**
     * The value is stored and never read, so it changes nothing.
     */
    public void setExposure(int exposure) {
        checkInitialized();
        this.exposure = exposure;
    }

    public boolean isPushing() {
        return pushing;
    }

    /** Stops everything and drops the listeners; events not yet delivered are dropped too. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (previewing) {
            destroyFilter();
        }
        previewing = false;
        pushing = false;
        paused = false;
        initialized = false;
        destroyed = true;
        previewView = null;
        customFilter = null;
        infoListener = null;
        errorListener = null;
        networkListener = null;
    }

    private void createFilter() {
        if (customFilter != null && !filterCreated) {
            customFilter.customFilterCreate();
            filterCreated = true;
        }
    }

    private void destroyFilter() {
        if (customFilter != null && filterCreated) {
            customFilter.customFilterDestroy();
        }
        filterCreated = false;
    }

    private void checkInitialized() {
        if (destroyed || !initialized) {
            throw new IllegalStateException("pusher not initialized");
        }
    }

    private static void checkUrl(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            throw new IllegalArgumentException("push url must be an rtmp:// url: " + url);
        }
    }

    private void post(Runnable task) {
        handler.post(() -> {
            if (!destroyed) {
                task.run();
            }
        });
    }
}
