// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk), which is not served and needs its native
// engine. It replaces the event handler base class with the callbacks the app overrides; every
// callback does nothing unless a subclass overrides it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Channel statistics reported when the local user leaves a channel. */
    public static class RtcStats {
        /**
         * Only the duration and user count exist here; the SDK's RtcStats also carries traffic
         * figures such as txBytes and rxBytes.
         */
        public int totalDuration;
        public int users;
    }

    /** Volume of one speaker. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onConnectionLost() {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onTranscodingUpdated() {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }
}
