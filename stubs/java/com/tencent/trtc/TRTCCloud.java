// Stand-in for the Tencent TRTC SDK 6.x (com.tencent.trtc.TRTCCloud): the real SDK needs native
// libraries, the camera and microphone, and Tencent's servers. This one is a plain device/media
// stand-in: it keeps the state the calls set (room, preview and remote views, mute, audio route,
// camera side, encoder settings), enters and exits rooms and reports that through the listener on
// the main thread. Nothing is captured, sent or drawn. The methods under "hooks" are not in the real
// SDK: a test uses them to act as the remote side of a room.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The process's one TRTC engine. */
public class TRTCCloud {
    /** Error code the SDK reports when enterRoom gets incomplete parameters. */
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams roomParams;
    private boolean inRoom;
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private final Map<String, TRTCViewMargin> debugMargins = new HashMap<>();

    private TXCloudVideoView localView;
    private boolean frontCamera = true;
    private boolean localAudio;
    private boolean localAudioMuted;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int localFillMode;
    private int debugViewMode;
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddinessLevel;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCNetworkQosParam qosParam;

    /** Margins of the debug overlay on a user's view (fractions of the view). */
    public static class TRTCViewMargin {
        public float leftMargin;
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;

        public TRTCViewMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    protected TRTCCloud() {
    }

    /**
     * The context is not used here; the SDK needs it to set up its engine.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        // Only forgets the reference: an instance still held keeps its room, views and listener,
        // and the next sharedInstance makes a fresh one; the SDK's call also destroys the engine.
        instance = null;
    }

    /** One listener at a time; null stops the reports. */
    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Enters params.roomId as params.userId. A missing user id or a room number below 1 fails with
     * onEnterRoom(-3316) and onError; otherwise onEnterRoom gets the time taken (at least 1 ms).
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        // Only the user id and room number are checked, both failing with -3316; sdkAppId, userSig
        // and scene are taken as given, while the SDK has its servers check the signature and
        // fails entry on a bad one.
        if (params == null || params.userId == null || params.userId.isEmpty() || params.roomId <= 0) {
            post(l -> {
                l.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
                l.onError(ERR_ENTER_ROOM_PARAM_NULL, "enter room param null", null);
            });
            return;
        }
        roomParams = params;
        inRoom = true;
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    /**
     * Leaves the room: remote users and their views are dropped, the microphone stops. onExitRoom(0)
     * is reported in every case, so a screen waiting on it always hears back.
     */
    public void exitRoom() {
        inRoom = false;
        remoteUsers.clear();
        remoteViews.clear();
        remoteSubViews.clear();
        localAudio = false;
        post(l -> l.onExitRoom(0));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    /** 0 speakerphone, 1 earpiece. */
    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        qosParam = param;
    }

    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
    }

    public void setBeautyStyle(int style, int beauty, int white, int ruddiness) {
        beautyStyle = style;
        beautyLevel = beauty;
        whitenessLevel = white;
        ruddinessLevel = ruddiness;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubViews.remove(userId);
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    public void showDebugView(int mode) {
        debugViewMode = mode;
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
        debugMargins.put(userId, margin);
    }

    // ---------------------------------------------------------------- state

    public boolean isInRoom() {
        return inRoom;
    }

    /** The parameters of the room last entered, or null. */
    public TRTCCloudDef.TRTCParams getRoomParams() {
        return roomParams;
    }

    public TXCloudVideoView getLocalPreviewView() {
        return localView;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isLocalAudioStarted() {
        return localAudio;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public int getAudioRoute() {
        return audioRoute;
    }

    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    public TXCloudVideoView getRemoteSubStreamView(String userId) {
        return remoteSubViews.get(userId);
    }

    public List<String> getRemoteUsers() {
        return new ArrayList<>(remoteUsers);
    }

    public TRTCCloudDef.TRTCVideoEncParam getVideoEncoderParam() {
        return encParam;
    }

    public TRTCCloudDef.TRTCNetworkQosParam getNetworkQosParam() {
        return qosParam;
    }

    // ---------------------------------------------------------------- hooks (not in the real SDK)

    /** Another user enters the room this engine is in, with or without video; false if not in one. */
    public boolean remoteUserEnter(String userId, boolean video) {
        if (!inRoom || userId == null || !remoteUsers.add(userId)) {
            return false;
        }
        post(l -> {
            l.onUserEnter(userId);
            l.onUserAudioAvailable(userId, true);
            if (video) {
                l.onUserVideoAvailable(userId, true);
            }
        });
        return true;
    }

    /** A remote user turns a video stream (main or sub) on or off. */
    public boolean remoteUserVideo(String userId, boolean subStream, boolean available) {
        if (!inRoom || !remoteUsers.contains(userId)) {
            return false;
        }
        post(l -> {
            if (subStream) {
                l.onUserSubStreamAvailable(userId, available);
            } else {
                l.onUserVideoAvailable(userId, available);
            }
        });
        return true;
    }

    /** A remote user leaves (reason 0). */
    public boolean remoteUserExit(String userId) {
        if (!remoteUsers.remove(userId)) {
            return false;
        }
        post(l -> l.onUserExit(userId, 0));
        return true;
    }

    /** The SDK reports an error (as a lost connection would). */
    public void reportError(int code, String message) {
        post(l -> l.onError(code, message, null));
    }

    private interface Report {
        void to(TRTCCloudListener listener);
    }

    private void post(Report report) {
        handler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                report.to(l);
            }
        });
    }
}
