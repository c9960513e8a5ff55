/*
 * Main-thread task behind BaseRoom.startPushStream. It records the URL on the room, binds the
 * caller's listener to all three pusher handlers, and starts the push. When mode is 2, it first
 * switches the config to audio only and runs init again. With no pusher it does nothing, so
 * createPusher, for example through startLocalPreview, must run first.
 */
package com.lordenia.liveabroad.qav.base;

/**
 * 封装推流启动逻辑
 */
final class PushStarter implements Runnable {
    private String url;
    private PushStateListener listener;
    private BaseRoom room;
    private int mode;

    PushStarter(BaseRoom room, String pushUrl, PushStateListener listener, int mode) {
        this.room = room;
        this.url = pushUrl;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.room.pusher != null) {
            this.room.logMessage("[BaseRoom] 开始推流 PushUrl = " + url);
            this.room.pushUrl = url;

            // The handlers are created together with the pusher in createPusher, so they exist
            // whenever pusher is non-null here.
            this.room.infoListener.setStateListener(listener);
            this.room.errorListener.setListener(listener);
            this.room.networkListener.setListener(listener);

            // Only mode 2 changes the config, and audio-only stays set on the shared pushConfig
            // for later pushers.
            if (mode == 2 && this.room.pushConfig != null && this.room.pusher != null) {
                // 构建纯语音直播配置
                this.room.pushConfig.setAudioOnly(true);
                this.room.initPusher();
            }

            if (this.room.pusher != null) {
                try {
                    this.room.pusher.startPush(url);
                } catch (Exception e) {
                    new StringBuilder("startPushStream:").append(e.getMessage()).append("-").append(e.toString());
                    // A failed start reaches the caller as -100, the code PushErrorHandler also
                    // uses.
                    listener.onPushError(-100);
                }
            }
        }
    }
}
