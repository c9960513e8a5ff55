// Part of the server replacement for the app's own API server (see AppServer): what the live-room
// commands keep (LiveCommands): the rooms hosts open and close, their viewers, muted viewers and
// income, the gifts sent in rooms (for the contribution ranks), follows, and the free danmu each user used.
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveState {

    /** One live (or audio) room, from the host's 6013 to its 6015. */
    public static final class Room {
        public final int recordId;
        public final int hostId;
        public final String groupId;
        /** 1 video, 2 audio-only, 3 arena, 11 voice room. */
        public final int type;
        public volatile String title = "";
        public volatile String cover = "";
        /** Audio rooms: 1 when a password is needed. */
        public volatile int isSecret;
        public volatile String password = "";
        public final long openedAt = System.currentTimeMillis();
        public volatile long startedAt;
        public volatile long endedAt;
        /** Set by 6014 once the host's push runs; only live rooms are listed and can be watched. */
        public volatile boolean live;
        public volatile boolean ended;
        /** Viewers in the room now, and everyone who came during the live. */
        public final Set<Integer> viewers = new LinkedHashSet<>();
        public final Set<Integer> everViewed = new LinkedHashSet<>();
        public final Set<Integer> muted = new LinkedHashSet<>();
        /** Diamonds the host received during this live. */
        public volatile int income;

        Room(int recordId, int hostId, String groupId, int type) {
            this.recordId = recordId;
            this.hostId = hostId;
            this.groupId = groupId;
            this.type = type;
        }

        public boolean isOpen() {
            return !ended;
        }
    }

    /** One gift that reached a host (the contribution ranks are summed from these). */
    public static final class Gift {
        public final int senderId;
        public final int anchorId;
        public final int giftId;
        public final int count;
        public final int gold;
        public final int type;
        public final long time = System.currentTimeMillis();

        Gift(int senderId, int anchorId, int giftId, int count, int gold, int type) {
            this.senderId = senderId;
            this.anchorId = anchorId;
            this.giftId = giftId;
            this.count = count;
            this.gold = gold;
            this.type = type;
        }
    }

    private final AtomicInteger recordCounter = new AtomicInteger(500);

    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final List<Gift> gifts = new ArrayList<>();
    /** follower id → ids followed. */
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
    /** user id → {ordinary, all-live} free danmu used. */
    public final Map<Integer, int[]> freeDanmuUsed = new LinkedHashMap<>();

    /** Danmu rules: prices in gold and the free ones each user has. Tests may change them. */
    public volatile int ordinaryDanmuPrice = 10;
    public volatile int allLiveDanmuPrice = 100;
    public volatile int freeOrdinaryDanmu = 2;
    public volatile int freeAllLiveDanmu = 0;
    /** Accounts the server offers to new rooms as virtual viewers (6013 virtualUserList). Tests may set them. */
    public final List<Integer> virtualViewers = new ArrayList<>();

    /** The room notice (version 0 = none). */
    public volatile int noticeVersion = 0;
    public volatile String noticeCn = "";
    public volatile String noticeEn = "";
    public volatile String noticeAr = "";

    synchronized Room open(int hostId, int type) {
        int recordId = recordCounter.incrementAndGet();
        Room room = new Room(recordId, hostId, "lvb" + recordId, type);
        rooms.put(recordId, room);
        return room;
    }

    /**
     * A host (another user, for tests) opens a room and goes live, as commands 6013 and 6014 do:
     * the room with its IM group, live from now on.
     */
    public Room goLive(ServerState state, Account host, int type, String title) {
        Room room = open(host.userId, type);
        room.title = title == null ? "" : title;
        room.cover = host.profile.getString("headImg");
        RoomIm.createGroup(room.groupId, String.valueOf(host.userId), String.valueOf(state.systemUserId));
        room.live = true;
        room.startedAt = System.currentTimeMillis();
        return room;
    }

    /** The host (another user, for tests) ends the live, as command 6015 does. */
    public void endLive(ServerState state, Room room) {
        LiveCommands.close(state, room);
    }

    /** The host (another user, for tests) mutes (1), unmutes (4) or kicks out (3) a viewer, as 6018 does. */
    public void moderate(ServerState state, Room room, int userId, int action) throws ApiError {
        LiveCommands.moderate(state, room, userId, action);
    }

    /** A viewer (another user, for tests) sends the host a paid gift, as 7001 in a room records it. */
    public synchronized Gift giftSent(int senderId, int anchorId, int giftId, int count, int gold) {
        Gift gift = new Gift(senderId, anchorId, giftId, count, gold, 5);
        gifts.add(gift);
        return gift;
    }

    /** The host's room that is not closed yet, or null. */
    public synchronized Room openRoomOf(int hostId) {
        Room found = null;
        for (Room room : rooms.values()) {
            if (room.hostId == hostId && room.isOpen()) {
                found = room;
            }
        }
        return found;
    }

    public synchronized Room byGroup(String groupId) {
        for (Room room : rooms.values()) {
            if (room.groupId.equals(groupId)) {
                return room;
            }
        }
        return null;
    }

    /** The open room the user watches now, or null. */
    public synchronized Room watchedBy(int userId) {
        for (Room room : rooms.values()) {
            if (room.isOpen() && room.viewers.contains(userId)) {
                return room;
            }
        }
        return null;
    }

    public synchronized boolean follows(int userId, int other) {
        Set<Integer> set = follows.get(userId);
        return set != null && set.contains(other);
    }

    public synchronized int fansOf(int userId) {
        int fans = 0;
        for (Set<Integer> set : follows.values()) {
            if (set.contains(userId)) {
                fans++;
            }
        }
        return fans;
    }

    public synchronized void setFollow(int userId, int other, boolean follow) {
        Set<Integer> set = follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (follow) {
            set.add(other);
        } else {
            set.remove(other);
        }
    }
}
