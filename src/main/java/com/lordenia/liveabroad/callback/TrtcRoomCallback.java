/*
 * View callback for a TRTC room screen that receives mode, mute, camera and speaker changes and
 * JSON messages, takes lifecycle calls such as onStart2 and onDestroy2, and reports its running
 * state and video layout.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.liveimsdk.TRTCVideoViewLayout;
import com.lordenia.liveabroad.base.PresenterView;

import org.json.JSONObject;

public interface TrtcRoomCallback<T> extends PresenterView<T> {
    void onModeChanged(int mode);

    void onMessageReceived(JSONObject message);

    void onMuteChanged(boolean muted);

    void onCameraChanged(boolean cameraOff);

    void onSpeakerChanged(boolean enabled);

    void onStart2();

    void onStop2();

    void onPause2();

    void onResume2();

    void onDestroy2();

    boolean isRunning();

    TRTCVideoViewLayout getVideoLayout();
}
