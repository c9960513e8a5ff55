/*
 * Receives Agora RTC engine events for RtcPresenter, and most overrides defer to the base handler.
 * onUserOffline is the one that reaches the app: it posts to the main thread so that the
 * presenter's view, as a LiveRoomView, learns which uid left.
 */
package com.lordenia.liveabroad.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lordenia.liveabroad.callback.LiveRoomView;

import io.agora.rtc.IRtcEngineEventHandler;

final class RtcEventHandler extends IRtcEngineEventHandler {

    private RtcPresenter presenter;

    RtcEventHandler(RtcPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int err) {
        super.onError(err);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onError<--").append(err);
    }

    @Override
    public final void onWarning(int warn) {
        super.onWarning(warn);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onWarning<--").append(warn);
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onJoinChannelSuccess<--").append(channel)
                .append("  -->uid<--").append(uid);
    }

    /**
     * Unlike the other overrides, this one does not call the base method.
     */
    @Override
    public final void onUserMuteAudio(final int uid, boolean muted) {
        StringBuilder sb = new StringBuilder();
        sb.append(uid).append(" -->onUserMuteAudio<--");
    }

    @Override
    public final void onAudioMixingFinished() {
        super.onAudioMixingFinished();
    }

    @Override
    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        StringBuilder sb = new StringBuilder();
        sb.append(uid).append(" -->RejoinChannel<--");
    }

    @Override
    public final void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
    }

    @Override
    public final void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
    }

    @Override
    public final void onActiveSpeaker(int uid) {
        super.onActiveSpeaker(uid);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onActiveSpeaker<--").append(uid);
    }

    @Override
    public final void onConnectionLost() {
        super.onConnectionLost();
    }

    @Override
    public final void onStreamPublished(String url, int error) {
        super.onStreamPublished(url, error);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onStreamUrlPublished<--").append(url)
                .append(" -->error code<--").append(error);
    }

    @Override
    public final void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onStreamUrlUnpublished<--").append(url);
    }

    @Override
    public final void onTranscodingUpdated() {
        super.onTranscodingUpdated();
    }

    @Override
    public final void onUserJoined(final int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onUserJoined<--").append(uid);
    }

    @Override
    public final void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        StringBuilder sb = new StringBuilder();
        // A new role of 1 is Agora's broadcaster role and gets the host label; any other value
        // gets the audience label.
        sb.append("-->onClientRoleChanged<--").append((newRole == 1) ? "主播" : "观众");
    }

    /**
     * reason is Agora's code for why the remote user went offline, such as quitting or dropping.
     */
    @Override
    public final void onUserOffline(final int uid, int reason) {
        super.onUserOffline(uid, reason);
        StringBuilder sb = new StringBuilder();
        sb.append("-->onUserOffline<--").append(uid)
                .append("\n-->reason<--").append(reason);

        // Agora calls event methods on its own thread rather than the UI thread, so the view
        // update is posted to the main looper.
        if (presenter.view != null) {
            new Handler(Looper.getMainLooper()).post(() -> notifyUserOffline(uid, reason));
        }
    }

    /**
     * Runs on the main thread; the view must implement LiveRoomView or the cast throws, and only
     * the uid is passed on.
     */
    private void notifyUserOffline(int uid, int reason) {
        ((LiveRoomView) presenter.view).onIndexChanged(uid);
    }
}
