// Stand-in for the Agora RTC SDK engine (io.agora.rtc.RtcEngine), which needs Agora's native library
// and servers. This is a plain device stand-in: no audio is captured or played. Engines created in
// this process join and leave named channels held in memory; each engine's event handler hears
// its own join/leave and the other members joining, leaving, and muting their audio.
package io.agora.rtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int nextUid = 100000;
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private boolean localAudioMuted;
    private boolean audioEnabled = true;
    private long joinTime;

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * appId is never checked, and the callbacks below run at once on the calling thread, unlike
     * the SDK, which reports events on its own worker thread.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Each call makes a new engine, so several users of one process can share a channel.
        instance = new RtcEngine(handler);
        return instance;
    }

    /** Leaves any channel and drops the engine made by the last create. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int getChannelProfile() {
        return channelProfile;
    }

    public int setClientRole(int newRole) {
        int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole && handler != null) {
            handler.onClientRoleChanged(oldRole, newRole);
        }
        return 0;
    }

    public int getClientRole() {
        return role;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    /**
     * Returns 0 and does nothing; no onAudioVolumeIndication ever fires here, while the SDK
     * reports speakers at the set interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    /**
     * Joins channelName as optionalUid (a fresh uid when 0). Returns -2 for a missing channel name
     * and -17 when this engine is already in a channel, as the SDK does.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            // A uid of 0 takes the next number counting from 100000 here, whereas in the SDK the
            // server assigns one; the token is ignored.
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            channel = channelName;
            joinTime = System.currentTimeMillis();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, uid, 0);
            for (RtcEngine other : others) {
                handler.onUserJoined(other.uid, 0);
            }
        }
        // Members hear every join whatever the role, unlike live broadcasting in the SDK, which
        // reports only hosts joining.
        for (RtcEngine other : others) {
            if (other.handler != null) {
                other.handler.onUserJoined(uid, 0);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        String left;
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            left = channel;
            List<RtcEngine> members = CHANNELS.get(left);
            others = new ArrayList<>();
            if (members != null) {
                members.remove(this);
                others.addAll(members);
                if (members.isEmpty()) {
                    CHANNELS.remove(left);
                }
            }
            channel = null;
        }
        for (RtcEngine other : others) {
            if (other.handler != null) {
                other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        }
        if (handler != null) {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
            stats.users = others.size() + 1;
            handler.onLeaveChannel(stats);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        List<RtcEngine> others = membersExceptSelf();
        for (RtcEngine other : others) {
            if (other.handler != null) {
                other.handler.onUserMuteAudio(uid, muted);
            }
        }
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public int getUid() {
        return uid;
    }

    private List<RtcEngine> membersExceptSelf() {
        synchronized (RtcEngine.class) {
            List<RtcEngine> result = new ArrayList<>();
            if (channel != null) {
                List<RtcEngine> members = CHANNELS.get(channel);
                if (members != null) {
                    for (RtcEngine member : members) {
                        if (member != this) {
                            result.add(member);
                        }
                    }
                }
            }
            return result;
        }
    }
}
