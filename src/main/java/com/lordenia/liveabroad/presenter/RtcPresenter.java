/*
 * Wraps one RtcEngine for an audio room's voice channel and keeps the local role and pause state
 * in step with it. joinChannel creates the engine once, sets the live broadcasting profile and the
 * role, then joins. setBroadcaster, muteLocal and muteRemote act on the joined engine, while pause
 * and resume mute and unmute all audio as the screen is hidden and shown. release, also run by
 * detachView, leaves the channel and destroys the engine. Any call before the first join or after
 * release finds no engine and changes nothing on it.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.PresenterView;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

/**
 * Voice channel of an audio room. The room's group id names the channel and the signed-in user id
 * is the channel uid. Seated users talk as broadcasters; everyone else listens as audience with
 * the microphone muted. Engine events arrive in RtcEventHandler.
 */
public class RtcPresenter extends BasePresenter<PresenterView> {

    /** The app id is not kept in the app; the join token from the server carries the grant. */
    private static final String APP_ID = "";

    /**
     * Null until joinChannel creates it and again after release; each method checks it first.
     */
    RtcEngine rtcEngine;
    private String channel;
    private boolean broadcaster;
    /**
     * Set by pause and cleared by resume; it keeps a new broadcaster's microphone muted while the
     * screen is paused.
     */
    private boolean paused;

    public RtcPresenter(PresenterView view, Context context) {
        super(view, context);
    }

    /**
     * Joins channel as uid with the server's token. A host joins as broadcaster, anyone else as a
     * muted listener.
     */
    protected final boolean joinChannel(String token, String channel, int uid, boolean asBroadcaster) {
        if (context == null || channel == null || channel.isEmpty()) {
            return false;
        }
        try {
            if (rtcEngine == null) {
                // Created only once and reused by later joins; a creation failure returns false
                // without joining.
                rtcEngine = RtcEngine.create(context.getApplicationContext(), APP_ID, new RtcEventHandler(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Role and mute are set before joining, so the user enters the channel already as
        // broadcaster or listener.
        setBroadcaster(asBroadcaster);
        this.channel = channel;
        // The engine returns 0 when the join request is accepted; any other code gives false,
        // although channel is already stored.
        return rtcEngine.joinChannel(token, channel, "", uid) == 0;
    }

    /** Switches between talking on a seat and listening; a listener's microphone is muted. */
    protected final void setBroadcaster(boolean asBroadcaster) {
        broadcaster = asBroadcaster;
        if (rtcEngine != null) {
            rtcEngine.setClientRole(asBroadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            // Muted for a listener, and for a broadcaster while the screen is paused.
            rtcEngine.muteLocalAudioStream(!asBroadcaster || paused);
        }
    }

    protected final boolean isBroadcaster() {
        return broadcaster;
    }

    /** Mutes or unmutes the own microphone (a forbidden seat stays silent). */
    protected final void muteLocal(boolean muted) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(muted);
        }
    }

    /** Stops or restarts hearing one user of the channel. */
    protected final void muteRemote(int uid, boolean muted) {
        if (rtcEngine != null) {
            rtcEngine.muteRemoteAudioStream(uid, muted);
        }
    }

    /** While the screen is paused nothing is heard and the microphone is off. */
    public final void pause() {
        paused = true;
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(true);
            rtcEngine.muteLocalAudioStream(true);
        }
    }

    public final void resume() {
        paused = false;
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(false);
            // The microphone comes back from the role alone: broadcasters talk again and listeners
            // stay muted.
            rtcEngine.muteLocalAudioStream(!broadcaster);
        }
    }

    /** Leaves the channel and drops the engine. */
    public final void release() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // Cleared before the static destroy so that later calls see no engine.
            rtcEngine = null;
            RtcEngine.destroy();
        }
        channel = null;
        broadcaster = false;
    }

    protected final String getChannel() {
        return channel;
    }

    @Override
    public void detachView() {
        release();
        super.detachView();
    }
}
