/*
 * Room object for a live session that plays remote streams with two AliVcMediaPlayer instances and
 * drives the camera pusher from BaseRoom and a beauty renderer. The main player carries the room's
 * stream, and the sub player the other side of a PK. IM group and C2C messages arrive through
 * BaseRoom callbacks and leave as events through LiveRoomEventDispatcher, which delivers them on
 * the main thread. The mode field records which entry point started playback; onPause and onResume
 * only touch the players in mode 2. A SurfaceView tagged "created" is used at once, otherwise a
 * SurfaceHolder callback is registered to take over.
 */
package com.lordenia.liveabroad.qav.live;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.faceunity.BeautyRenderer;
import com.lordenia.liveabroad.faceunity.BeautyRendererBuilder;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.qav.base.BaseRoom;
import com.lordenia.liveabroad.qav.base.ReflectiveCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.imsdk.TIMGroupManager;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LiveRoomPlayer extends BaseRoom {
    AliVcMediaPlayer mainPlayer;
    /**
     * Created only by initSubPlayer, so it stays null until startPk or playPkStreams; every other
     * use checks for null.
     */
    AliVcMediaPlayer subPlayer;
    /**
     * Last url given to the main player by playPreviewStream, playPkStreams or endPk.
     * MainPlayerErrorListener replays it after a network error.
     */
    String mainUrl;
    String subUrl;
    /**
     * 0 after construction and quitRoom, 1 after playMainStream, 2 after playPreviewStream. Only 2
     * lets onPause and onResume act on the players.
     */
    private int mode = 0;
    private boolean inRoom = false;
    /**
     * Set by onPause and cleared by onResume whatever the mode.
     */
    boolean paused = false;
    /**
     * Wall-clock millis taken just before the main player prepares in playPreviewStream.
     */
    long startTime = 0L;
    /**
     * Starts true and is flipped by each switchCamera; the renderer receives it as 1 or 0.
     */
    private boolean mirror = true;
    boolean previewReady = true;
    private int sessionState = 0;
    /**
     * Created with no listener, so anything raised before setEventListener is dropped.
     */
    LiveRoomEventDispatcher listenerDispatcher;
    MainStreamHolder streamSelector;
    /**
     * Nulled by destroy2. The beauty setters, switchCamera and getBeautyParams check for null, so
     * afterwards they do nothing or return null.
     */
    BeautyRenderer beautyKit;

    public LiveRoomPlayer(Context context) {
        super(context);
        this.listenerDispatcher = new LiveRoomEventDispatcher(this, (RoomEventListener)null);
        this.streamSelector = new MainStreamHolder(this);
        // setFrontCamera(true) agrees with mirror starting as true, which switchCamera flips from
        // then on.
        this.beautyKit = new BeautyRendererBuilder(context.getApplicationContext()).setType(0).setCreateContext(false)
                .setReadBack(false).setFrontCamera(true).setListener(null).build();
        // The main player is created before BaseRoom's createPusher sets up the pusher.
        this.initPusher();
        this.createPusher();
    }

    public final void initPusher() {
        // Each listener holds this room, so player callbacks can reach mainPlayer, mainUrl and the
        // dispatcher.
        this.mainPlayer = new AliVcMediaPlayer(this.appContext);
        this.mainPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        this.mainPlayer.setErrorListener(new MainPlayerErrorListener(this));
        this.mainPlayer.setInfoListener(new MainPlayerInfoListener(this));
        this.mainPlayer.setStoppedListener(new MainPlayerStoppedListener(this));
        this.mainPlayer.setPreparedListener(new MainPlayerPreparedListener(this));
    }

    public final void setEventListener(RoomEventListener eventListener) {
        this.listenerDispatcher.setListener(eventListener);
    }

    public final BeautyRenderer getBeautyKit() {
        return this.beautyKit;
    }

    @Override
    public final void onConnected() {
        this.listenerDispatcher.logFormatted("[IM] online");
    }

    @Override
    public final void onDisconnected() {
        this.listenerDispatcher.logFormatted("[IM] offline");
    }

    @Override
    public final void onGroupMessage(ImLvbItem item, int code) {
        LiveRoomEventDispatcher dispatcher = this.listenerDispatcher;
        if (dispatcher != null) {
            dispatcher.onLvbItem(item, code);
        }
    }

    @Override
    public final void onC2CMessage(String userId, String requestId,  ImCustomMessage message) {
        if (message.getParam() != null) {
            message.getParam();
        }

        if (message.getPkResult() != null) {
            message.getPkResult();
        }
        // Dispatches on type3: 7 is a PK request, 9 a PK result, 10 arena info and 12 room ready.
        // For type 8, a getPkCustomReply value of 2 shows the refusal toast and any other value
        // closes link mic; other types raise nothing.
        switch (message.getType3()) {
            case 7:
                // The sender's user id becomes pkId, followed by the nickname as pkUser and
                // getMaltId as pkRoom.
                this.listenerDispatcher.onPkRequest(userId, message.getNickFrom(), message.getMaltId());
                break;
            case 8:
                if (message.getPkCustomReply() == 2) {
                    CommonUtils.showToast(this.appContext.getString(R.string.refused_link_mic), Toast.LENGTH_SHORT);
                } else {
                    this.listenerDispatcher.onLinkMicClosed();
                }
                break;
            case 9:
                // A type 9 message with no PK result produces no event.
                if (message.getPkResult() == null) {
                    return;
                }

                this.listenerDispatcher.onPkResult(message.getPkResult());
                break;
            case 10:
                // Copies the sender and arena fields of the message into a fresh ArenaInfo for the
                // listener.
                ArenaInfo info = new ArenaInfo();
                info.setLvb_arena_id(message.getArenaId());
                info.setIm_custom_imagefrom(message.getImageFrom());
                info.setIm_custom_nickfrom(message.getNickFrom());
                info.setIm_custom_idfrom(message.getIdFrom());
                info.setLvb_la_liu(message.getLaLiu());
                info.setDiamond(message.getDiamond());
                info.setStart_user(message.getStartUser());
                this.listenerDispatcher.onArenaInfo(info);
                break;
            case 12:
                this.listenerDispatcher.onRoomReady();
            default:
        }

    }

    public final void setBeautyLevel(float beautyLevel) {
        BeautyRenderer renderer = this.beautyKit;
        if (renderer != null) {
            renderer.setBeautyLevel(beautyLevel);
        }

    }

    public final void setBeautyParam(int key, float value) {
        BeautyRenderer renderer = this.beautyKit;
        if (renderer != null) {
            renderer.setBeautyParam(key, value);
        }

    }

    @Override
    public final void onLog(String log) {
        this.listenerDispatcher.onMessage(log);
    }

    @Override
    public final void destroy2() {
        this.logMessage("[LiveRoom] 注销");
        // streamSelector and beautyKit are cleared first, so later beauty calls become no-ops. The
        // sub player is then stopped and destroyed before the main one, and BaseRoom releases its
        // own resources last.
        if (this.streamSelector != null) {
            this.streamSelector = null;
        }

        if (this.beautyKit != null) {
            this.beautyKit = null;
        }

        if (this.subPlayer != null) {
            this.logMessage("次播放器注销");
            this.subPlayer.stop();
            this.subPlayer.destroy();
        }

        if (this.mainPlayer != null) {
            this.logMessage("主播放器注销");
            this.mainPlayer.stop();
            this.mainPlayer.destroy();
        }

        super.destroy2();
    }

    /**
     * Stops without destroying, so both players can be prepared again later.
     */
    public final void stopPlayers() {
        if (this.subPlayer != null) {
            this.logMessage("次播放器停止");
            this.subPlayer.stop();
        }

        if (this.mainPlayer != null) {
            this.logMessage("主播放器停止");
            this.mainPlayer.stop();
        }
    }

    public final void setChatList(ArrayList<ChatListItem> chatList) {
        this.chatItems = chatList;
    }

    public final void playMainStream(String streamId, String viewId, int quality, RoomStateListener stateListener, EventListener eventListener) {
        // Mode 1 makes onPause and onResume leave the players alone.
        this.mode = 1;
        PlayStartCallback callback = new PlayStartCallback(this, eventListener, viewId, stateListener, streamId);
        this.startPushStream(streamId, quality, callback);
    }

    public final void playPreviewStream(String url, @NonNull String streamId, @NonNull SurfaceView surfaceView, EnterRoomCallback enterRoomCallback) {
        // Mode becomes 2 even when the url is then rejected.
        this.mode = 2;
        // A null or empty url reports enter_room_erro through the callback and leaves the player
        // untouched.
        if (url != null && url.length() > 0) {
            if (!url.startsWith("rtmp://") && (url.startsWith("http://") || url.startsWith("https://"))) {
                url.contains(".flv");
            }

            // mainUrl is stored before playback so a network error can replay the same url.
            this.mainUrl = url;
            this.mainPlayer.setVideoSurface(surfaceView.getHolder().getSurface());
            this.startTime = System.currentTimeMillis();
            // Playback is started before requestStream is issued, so the two run without waiting
            // on each other.
            this.mainPlayer.prepareAndPlay(url);
            PlayResultCallback callback = new PlayResultCallback(this, enterRoomCallback, streamId);
            this.requestStream(streamId, callback);
        } else {
            enterRoomCallback.onError(this.appContext.getString(R.string.enter_room_erro));
        }
    }

    public final void requestStreamInfo(String streamId, EnterRoomCallback enterRoomCallback) {
        EnterRoomResultCallback callback = new EnterRoomResultCallback(this, enterRoomCallback, streamId);
        this.requestStream(streamId, callback);
    }

    public final void quitRoom(QuitCallback quitCallback) {
        // The caller's QuitCallback is wrapped once, and the same wrapper goes to
        // QuitGroupCallback.
        ReflectiveCallback callback = new ReflectiveCallback<>(this, quitCallback);
        // Order: the heartbeat stops, the IM group is left, ExitRoomTask stops push and players on
        // the main thread, then room state and extras are reset.
        this.heartBeat.stopHeartBeat();
        TIMGroupManager.getInstance().quitGroup(this.roomId, new QuitGroupCallback(this, callback));
        this.runOnMainThread(new ExitRoomTask(this));
        this.inRoom = false;
        this.mode = 0;
        // An empty roomId makes the non-empty checks in onPause and onResume fail.
        this.roomId = "";
        this.extras.clear();
        callback.dispatchSuccess();
    }

    @Override
    public final synchronized void startLocalPreview(@NonNull SurfaceView surfaceView) {
        super.startLocalPreview(surfaceView);
        // The beauty filter is installed on the pusher after the base preview starts, and
        // sessionState is reset afterwards.
        this.applyCustomFilter();
        this.sessionState = 0;
    }

    @Override
    public final synchronized void stopPush() {
        super.stopPush();
    }

    public final void queryRoomInfo(@NonNull String userId, @NonNull int flags , @NonNull JSONObject extras, ErrorListener errorListener) {
        // PlayCallbackAdapter handles the request's result on the main thread.
        PlayCallbackAdapter callback = new PlayCallbackAdapter(this, errorListener);
        super.request(userId, flags, extras, callback);
    }

    public final void stopCameraPreview() {
        // Nothing happens without a pusher, and any exception from stopPreview is swallowed.
        if (this.pusher != null) {
            try {
                this.pusher.stopPreview();
                return;
            } catch (Exception e) {
                new StringBuilder("stopCameraPreview:").append(e.getMessage());
                return;
            }
        }
    }


    public final void startCameraPreview(SurfaceView surfaceView) {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            // A view tagged "created" already has its surface, so the preview starts now; any
            // other view gets a PreviewSurfaceCallback on its holder.
            if (surfaceView.getTag() != null && surfaceView.getTag().toString().equals("created")) {
                try {
                    this.logMessage("开始预览");
                    // When idle only the preview starts. When pushing, the pusher is destroyed and
                    // rebuilt, the filter is set again on the new instance, and preview and then
                    // push restart on pushUrl.
                    if (!this.pusher.isPushing()) {
                        this.pusher.startPreview(surfaceView);
                    } else {
                        this.pusher.stopPush();
                        this.pusher.destroy();
                        this.createPusher();
                        this.applyCustomFilter();
                        this.pusher.startPreview(surfaceView);
                        this.pusher.startPush(this.pushUrl);
                    }
                } catch (Exception e) {
                    // logMessage also forwards the error text to the listener as a message.
                    this.logMessage("预览出错:" + e.getMessage());
                }
            } else {
                surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this, surfaceView));
            }

        }
    }

    /**
     * Hides both play views, restarts the camera preview on the local view, and stops the sub
     * player without destroying it.
     */
    public final void showPreviewOnly(SurfaceView localRenderView, SurfaceView mainPlayView, SurfaceView subPlayView) {
        mainPlayView.setVisibility(View.GONE);
        subPlayView.setVisibility(View.GONE);
        this.stopCameraPreview();
        this.startCameraPreview(localRenderView);
        if (this.subPlayer != null) {
            this.subPlayer.stop();
        }

    }

    /**
     * Moves the camera preview into subWindow, then builds a fresh sub player for the opponent's
     * stream in privViewerRenderView.
     */
    public final void startPk(SurfaceView smallRenderView, SurfaceView subWindow, SurfaceView privViewerRenderView, String pkRemoteUrl) {
        this.logMessage("开始PK");
        smallRenderView.setVisibility(View.GONE);
        subWindow.setVisibility(View.VISIBLE);
        privViewerRenderView.setVisibility(View.VISIBLE);
        this.stopCameraPreview();
        this.startCameraPreview(subWindow);
        this.initSubPlayer();
        if (privViewerRenderView.getTag() != null && privViewerRenderView.getTag().toString().equals("created")) {
            this.logMessage("开始播放PK另一方的拉流-非create");
            this.subPlayer.setVideoSurface(privViewerRenderView.getHolder().getSurface());
            this.subUrl = pkRemoteUrl;

            this.subPlayer.prepareAndPlay(pkRemoteUrl);

        } else {
            // Until the surface exists, PkOtherSurfaceCallback holds the view and pkRemoteUrl.
            privViewerRenderView.getHolder().addCallback(new PkOtherSurfaceCallback(this, privViewerRenderView, pkRemoteUrl));
        }

    }

    /**
     * Plays localStreamUrl in the main player and remoteStreamUrl in a freshly built sub player.
     * Each view's surface is used directly when tagged "created", otherwise through a holder
     * callback, and both views are shown last.
     */
    public final void playPkStreams(SurfaceView localSurfaceView, String localStreamUrl, SurfaceView remoteSurfaceView, String remoteStreamUrl) {
        if (localSurfaceView.getTag() != null && localSurfaceView.getTag().toString().equals("created")) {
            this.mainPlayer.setVideoSurface(localSurfaceView.getHolder().getSurface());
            this.mainUrl = localStreamUrl;

            this.mainPlayer.prepareAndPlay(localStreamUrl);

        } else {
            localSurfaceView.getHolder().addCallback(new PkLeftSurfaceCallback(this, localSurfaceView, localStreamUrl));
        }

        this.initSubPlayer();
        if (remoteSurfaceView.getTag() != null && remoteSurfaceView.getTag().toString().equals("created")) {
            this.subPlayer.setVideoSurface(remoteSurfaceView.getHolder().getSurface());
            this.subUrl = remoteStreamUrl;

            this.subPlayer.prepareAndPlay(remoteStreamUrl);

        } else {
            remoteSurfaceView.getHolder().addCallback(new PkRightSurfaceCallback(this, remoteSurfaceView, remoteStreamUrl));
        }

        localSurfaceView.setVisibility(View.VISIBLE);
        remoteSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the remote and preview views, stops both players, and plays localStreamUrl again in
     * the main player on localSurfaceView.
     */
    public final void endPk(SurfaceView localSurfaceView, String localStreamUrl, SurfaceView remoteSurfaceView, SurfaceView localPreviewSurfaceView) {
        remoteSurfaceView.setVisibility(View.GONE);
        localPreviewSurfaceView.setVisibility(View.GONE);
        if (this.mainPlayer != null) {
            this.mainPlayer.stop();
        }

        if (this.subPlayer != null) {
            this.subPlayer.stop();
        }

        if (localSurfaceView.getTag() != null && localSurfaceView.getTag().toString().equals("created")) {
            this.logMessage("[baseRoom],PK结束，观众重新观看主播流|");
            this.mainPlayer.setVideoSurface(localSurfaceView.getHolder().getSurface());
            this.mainUrl = localStreamUrl;

            this.mainPlayer.prepareAndPlay(localStreamUrl);

        } else {
            localSurfaceView.getHolder().addCallback(new PkEndSurfaceCallback(this, localSurfaceView, localStreamUrl));
        }

        localSurfaceView.setVisibility(View.VISIBLE);
    }

    public final void resumePlayback(String url, SurfaceView surfaceView) {
        // Resumes, rebinds the surface and prepares url again while leaving mainUrl as it was. Any
        // exception is printed and swallowed, so the caller receives no failure signal.
        try {
            this.mainPlayer.resume();
            this.mainPlayer.setVideoSurface(surfaceView.getHolder().getSurface());

            this.mainPlayer.prepareAndPlay(url);

            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    private void initSubPlayer() {
        // Any previous sub player is stopped and destroyed first, so at most one exists at a time.
        // The new one gets the main player's scaling mode and its own listener set.
        if (this.subPlayer != null) {
            this.subPlayer.stop();
            this.subPlayer.destroy();
        }
        this.subPlayer = new AliVcMediaPlayer(this.appContext);
        this.subPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        this.subPlayer.setErrorListener( new PlayerErrorListener(this));
        this.subPlayer.setInfoListener( new PlayerInfoListener(this));
        this.subPlayer.setStoppedListener( new PlayerStoppedListener(this));
        this.subPlayer.setPreparedListener( new PlayerPreparedListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.paused = true;
        // Only in mode 2 with a non-empty roomId are the players paused; BaseRoom's onPause runs
        // in every case.
        if (this.mode == 2 && this.roomId != null && this.roomId.length() > 0) {
            this.mainPlayer.pause();
            if (this.subPlayer != null) {
                this.subPlayer.pause();
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        this.paused = false;
        if (this.mode == 2 && this.roomId != null && this.roomId.length() > 0) {
            this.mainPlayer.resume();
            if (this.subPlayer != null) {
                this.subPlayer.resume();
            }
        }

    }

    @Override
    public final void switchCamera() {
        // XOR with true flips the flag. For example, the first call turns true into false and
        // sends 0 to the renderer.
        this.mirror = this.mirror ^ true;
        BeautyRenderer renderer = this.beautyKit;
        if (renderer != null) {
            renderer.onCameraChange(this.mirror ? 1 : 0, 0);
        }

        super.switchCamera();
    }

    public final void applyCustomFilter() {
        // Requires a non-null pusher and installs a new CustomFilterAdapter on each call.
        this.pusher.setCustomFilter(new CustomFilterAdapter(this));
    }


    @Override
    public final void setExposureCompensation(float value) {
        super.setExposureCompensation(value);
    }

    @Override
    protected final void logMessage(String message) {
        // Besides BaseRoom's log, every message reaches the listener on the main thread while the
        // dispatcher exists.
        super.logMessage(message);
        LiveRoomEventDispatcher dispatcher = this.listenerDispatcher;
        if (dispatcher != null) {
            dispatcher.onMessage(message);
        }
    }

    /** Set by PlayStartCallback when a push has started; quitRoom clears it again. */
    static void setStarted(LiveRoomPlayer room, boolean started) {
        room.inRoom = started;
    }

    public final BeautyRenderer getFaceRenderer() {
        return getBeautyKit();
    }

    /** The renderer's beauty settings, for the beauty panel; null once the room is destroyed. */
    public final BeautyParams getBeautyParams() {
        BeautyRenderer renderer = this.beautyKit;
        return renderer != null ? renderer.getBeautyParams() : null;
    }

    public final void setFaceIntensity(float intensity) {
        setBeautyLevel(intensity);
    }

    public final void setComboIntensity(float intensity) {
        BeautyRenderer renderer = this.beautyKit;
        if (renderer != null) {
            renderer.setComboIntensity(intensity);
        }
    }

    public final void startPreview(SurfaceView surfaceView) {
        startCameraPreview(surfaceView);
    }

    public final void stopPreview() {
        stopCameraPreview();
    }

    /**
     * pausePush and pause both run onPause, and resumePush runs onResume, so they only touch the
     * players in mode 2.
     */
    public final void pausePush() {
        onPause();
    }

    public final void resumePush() {
        onResume();
    }

    public final void pause() {
        onPause();
    }

    public final String getGroupId() {
        return getRoomId();
    }

    public final void startPlay(SurfaceView localSurfaceView, String localStreamUrl, SurfaceView remoteSurfaceView, String remoteStreamUrl) {
        playPkStreams(localSurfaceView, localStreamUrl, remoteSurfaceView, remoteStreamUrl);
    }

    /**
     * Called by ExitRoomTask and delegates to BaseRoom's releasePlayers.
     */
    final void releasePusher() {
        releasePlayers();
    }

    /**
     * release and destroy both end in destroy2.
     */
    public final void release() {
        destroy2();
    }

    public final void destroy() {
        destroy2();
    }
}
