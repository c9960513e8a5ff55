// Part of the server replacement for the app's own API server (see AppServer): what the call and
// Peng commands keep (CallCommands): one-to-one calls from request to end (who pays, what price,
// minutes billed, how long they talked), the users' intro videos with their review state, the
// upload signs handed out for them, and where each user is in the Peng feed.
package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallState {

    public enum Status { RINGING, ACCEPTED, REFUSED, CANCELLED, ENDED }

    /** One call, from the caller's 6004 to its end. */
    public static final class Call {
        public final int recordId;
        public final int callerId;
        public final int calleeId;
        /** As 6004 sends it: 1 video, 2 voice. */
        public final int type;
        public final int source;
        /** Gold per started minute. */
        public final int price;
        public final int payerId;
        public final int payeeId;
        /** Seconds since 1970, as the app's record list reads them. */
        public final long startTime = System.currentTimeMillis() / 1000;
        public volatile long endTime;
        public volatile Status status = Status.RINGING;
        /** Why it ended: "hangup", "gold", "refused", "cancelled". */
        public volatile String endReason = "";
        /** The payer's 1001 (entered the room) starts the billing. */
        public volatile boolean billing;
        public volatile int minutesBilled;
        public volatile int goldSpent;
        /** Users whose signalling is up (1008 answered, no 1011 yet). */
        public final Set<Integer> online = new LinkedHashSet<>();
        /** Heartbeats (10 s apart) each side sent while the call was accepted. */
        public final Map<Integer, Integer> talkBeats = new HashMap<>();
        public final String emqPassword;

        Call(int recordId, int callerId, int calleeId, int type, int source, int price, int payerId, int payeeId,
             String emqPassword) {
            this.recordId = recordId;
            this.callerId = callerId;
            this.calleeId = calleeId;
            this.type = type;
            this.source = source;
            this.price = price;
            this.payerId = payerId;
            this.payeeId = payeeId;
            this.emqPassword = emqPassword;
        }

        public boolean isParty(int userId) {
            return userId == callerId || userId == calleeId;
        }

        public int peerOf(int userId) {
            return userId == callerId ? calleeId : callerId;
        }

        public boolean isOver() {
            return status != Status.RINGING && status != Status.ACCEPTED;
        }

        /** Talk time in seconds: the heartbeats of the side that sent most, 10 s each. */
        public synchronized int duration() {
            int most = 0;
            for (int beats : talkBeats.values()) {
                most = Math.max(most, beats);
            }
            return most * CallState.HEARTBEAT_SECONDS;
        }
    }

    /** One intro video of a user. */
    public static final class Video {
        public final int videoId;
        public final int userId;
        public volatile String path = "";
        public volatile String url = "";
        public volatile String coverUrl = "";
        /** 1 approved, 2 rejected, 3 under review, 9 deleted (as the app's VideoBean reads it). */
        public volatile int status = STATUS_REVIEWING;
        public volatile String remark = "";

        Video(int videoId, int userId) {
            this.videoId = videoId;
            this.userId = userId;
        }
    }

    public static final int STATUS_APPROVED = 1;
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_REVIEWING = 3;
    public static final int STATUS_DELETED = 9;

    /** The app's signalling heartbeat period (EmqChatManager's timer); six make a billed minute. */
    public static final int HEARTBEAT_SECONDS = 10;

    /** Prices of users who set none (gold per minute; as the Me tab's price settings start). */
    public volatile int defaultVideoPrice = 200;
    public volatile int defaultVoicePrice = 100;
    /** Intro video limits: how many, how long (s), how big (KB). */
    public volatile int videoCount = 3;
    public volatile int videoSeconds = 60;
    public volatile int videoSizeKb = 20480;
    /** Peng feed: videos a user without VIP sees before the feed locks, and how long it stays locked (s). */
    public volatile int freeViews = 5;
    public volatile int lockSeconds = 600;

    private final AtomicInteger recordCounter = new AtomicInteger();
    private final AtomicInteger videoCounter = new AtomicInteger();

    public final Map<Integer, Call> calls = new LinkedHashMap<>();
    public final Map<Integer, Video> videos = new LinkedHashMap<>();
    /** Upload sign → the slot it opens: {userId, videoId (0 = a new video)}. */
    public final Map<String, int[]> uploadSigns = new HashMap<>();
    /** Per user: the last feed video shown, feed views and when the lock began (ms, 0 = none). */
    final Map<Integer, long[]> feed = new HashMap<>();

    synchronized Call newCall(int callerId, int calleeId, int type, int source, int price, int payerId, int payeeId,
                              String emqPassword) {
        Call call = new Call(recordCounter.incrementAndGet(), callerId, calleeId, type, source, price, payerId,
                payeeId, emqPassword);
        calls.put(call.recordId, call);
        return call;
    }

    public synchronized Call call(int recordId) {
        return calls.get(recordId);
    }

    /** The user's calls, newest first. */
    public synchronized List<Call> callsOf(int userId) {
        List<Call> list = new ArrayList<>();
        for (Call call : calls.values()) {
            if (call.isParty(userId)) {
                list.add(0, call);
            }
        }
        return list;
    }

    /** The call the user is in now (accepted, not ended), or null. */
    public synchronized Call activeCallOf(int userId) {
        for (Call call : calls.values()) {
            if (call.isParty(userId) && call.status == Status.ACCEPTED) {
                return call;
            }
        }
        return null;
    }

    synchronized Video newVideo(int userId) {
        Video video = new Video(videoCounter.incrementAndGet(), userId);
        videos.put(video.videoId, video);
        return video;
    }

    public synchronized Video video(int videoId) {
        return videos.get(videoId);
    }

    /** The user's videos that are not deleted, oldest first. */
    public synchronized List<Video> videosOf(int userId) {
        List<Video> list = new ArrayList<>();
        for (Video video : videos.values()) {
            if (video.userId == userId && video.status != STATUS_DELETED) {
                list.add(video);
            }
        }
        return list;
    }

    /** Approved videos of everyone but the user, oldest first (the Peng feed). */
    public synchronized List<Video> feedFor(int userId) {
        List<Video> list = new ArrayList<>();
        for (Video video : videos.values()) {
            if (video.userId != userId && video.status == STATUS_APPROVED) {
                list.add(video);
            }
        }
        return list;
    }

    /** The review of an uploaded video (done by the operators): approved, or rejected with a reason. */
    public synchronized boolean review(int videoId, boolean approved, String remark) {
        Video video = videos.get(videoId);
        if (video == null || video.status == STATUS_DELETED) {
            return false;
        }
        video.status = approved ? STATUS_APPROVED : STATUS_REJECTED;
        video.remark = approved ? "" : remark;
        return true;
    }
}
