// Part of the server replacement for the app's own API server (see AppServer): what the chat, gift
// and gold-spending commands keep (ChatCommands).
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The chat area's state: the gift catalogue and its tabs, the tip amounts, every gold spending
 * (tips, gifts, paid messages, unlocked secret images), who liked and who visited whom, secret
 * images unlocked, pinned posts, bought promotions, free letters and the chat pings.
 * Got with {@code state.area(ChatState.class)}.
 */
public final class ChatState {

    /** 7001 spending types. */
    public static final int TIP = 1;
    public static final int CHAT_GIFT = 2;
    public static final int MESSAGE = 3;
    public static final int SECRET_IMAGE = 4;
    public static final int ROOM_GIFT = 5;
    public static final int AUDIO_ROOM_GIFT = 8;

    /** One gift of the catalogue (the keys entity.GiftItem reads). */
    public static final class Gift {
        public final int giftId;
        public final String name;
        public final String img;
        public final int price;
        public final int type;
        /** Diamonds the receiver gets per gift. */
        public final int income;

        public Gift(int giftId, String name, String img, int price, int type, int income) {
            this.giftId = giftId;
            this.name = name;
            this.img = img;
            this.price = price;
            this.type = type;
            this.income = income;
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("giftId", giftId);
            json.put("giftName", name);
            json.put("giftImg", img);
            json.put("giftPrice", price);
            json.put("giftType", type);
            json.put("giftIncome", income);
            json.put("animateId", 0);
            return json;
        }
    }

    /** One gold spending accepted by command 7001 (and the gift it carried, if any). */
    public static final class Spending {
        public final int type;
        public final int fromId;
        public final int toId;
        public final int gold;
        /** Diamonds the receiver got. */
        public final int income;
        /** 0 when no gift. */
        public final int giftId;
        public final int count;
        /** The room's group for gifts in rooms (type 8), else null. */
        public final String groupId;
        public final long time;

        Spending(int type, int fromId, int toId, int gold, int income, int giftId, int count, String groupId) {
            this.type = type;
            this.fromId = fromId;
            this.toId = toId;
            this.gold = gold;
            this.income = income;
            this.giftId = giftId;
            this.count = count;
            this.groupId = groupId;
            this.time = System.currentTimeMillis() / 1000;
        }

        public boolean isGift() {
            return giftId > 0;
        }
    }

    /** A bought post pin (command 5003). */
    public static final class Pin {
        public final int dynId;
        public final int userId;
        public final int day;
        public final int gold;
        public final long until;

        Pin(int dynId, int userId, int day, int gold, long until) {
            this.dynId = dynId;
            this.userId = userId;
            this.day = day;
            this.gold = gold;
            this.until = until;
        }
    }

    public final List<JSONObject> giftTabs = new CopyOnWriteArrayList<>();
    public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    /** The amounts the tip dialog offers (command 3010). */
    public final List<Integer> tipAmounts = new CopyOnWriteArrayList<>(Arrays.asList(10, 50, 100, 500));
    /** Post pin offers: {day, gold} (command 5010). */
    public final List<int[]> pinPrices = new CopyOnWriteArrayList<>(Arrays.asList(new int[]{1, 100}, new int[]{3, 270}, new int[]{7, 560}));
    /** Promotion packs: {gold, duration in hours} (commands 3002 and 7007). */
    public final List<int[]> promoPacks = new CopyOnWriteArrayList<>(Arrays.asList(new int[]{100, 1}, new int[]{500, 6}, new int[]{1000, 24}));
    /** Price of a secret image when its sender set none ("secretPhotoPrice" in the profile). */
    public volatile int defaultSecretPhotoPrice = 20;

    public final List<Spending> spendings = new CopyOnWriteArrayList<>();
    /** Called with each accepted spending (other areas add theirs: room contribution...). */
    public final List<Consumer<Spending>> spendingListeners = new CopyOnWriteArrayList<>();
    /** liked user id → (user who liked → time), in liking order. */
    private final Map<Integer, LinkedHashMap<Integer, Long>> likes = new ConcurrentHashMap<>();
    /** visited user id → (visitor → time of the last visit), in visiting order. */
    private final Map<Integer, LinkedHashMap<Integer, Long>> visits = new ConcurrentHashMap<>();
    /** "viewer:sender" pairs whose secret images the viewer paid for. */
    public final Set<String> unlockedSecrets = ConcurrentHashMap.newKeySet();
    public final List<Pin> pins = new CopyOnWriteArrayList<>();
    /** user id → end of the bought promotion (seconds). */
    public final Map<Integer, Long> promotedUntil = new ConcurrentHashMap<>();
    /** user id → free letters left (messages to a paid peer that cost nothing). */
    public final Map<Integer, Integer> freeLetters = new ConcurrentHashMap<>();
    /** "from:to" of each daily-reply ping (3014) and system-chat ping (3013), in order. */
    public final List<String> replyPings = new CopyOnWriteArrayList<>();
    public final List<String> systemPings = new CopyOnWriteArrayList<>();

    public ChatState() {
        giftTabs.add(tab(1, "Gifts", "The receiver gets {giftIncome} diamonds"));
        giftTabs.add(tab(2, "Luxury", "The receiver gets {giftIncome} diamonds"));
        gifts.add(new Gift(1, "Rose", "gift/rose.png", 10, 1, 5));
        gifts.add(new Gift(2, "Kiss", "gift/kiss.png", 20, 1, 10));
        gifts.add(new Gift(3, "Heart", "gift/heart.png", 50, 1, 25));
        gifts.add(new Gift(4, "Teddy", "gift/teddy.png", 99, 1, 50));
        gifts.add(new Gift(5, "Cake", "gift/cake.png", 120, 1, 60));
        gifts.add(new Gift(6, "Ring", "gift/ring.png", 520, 1, 260));
        gifts.add(new Gift(7, "Crown", "gift/crown.png", 999, 1, 500));
        gifts.add(new Gift(8, "Rocket", "gift/rocket.png", 1314, 1, 657));
        gifts.add(new Gift(9, "Castle", "gift/castle.png", 3344, 1, 1672));
        gifts.add(new Gift(10, "Yacht", "gift/yacht.png", 5200, 2, 2600));
        gifts.add(new Gift(11, "Plane", "gift/plane.png", 9999, 2, 5000));
    }

    private static JSONObject tab(int type, String title, String desc) {
        JSONObject json = new JSONObject(true);
        json.put("type", type);
        json.put("title", title);
        json.put("desc", desc);
        return json;
    }

    public Gift gift(int giftId) {
        for (Gift gift : gifts) {
            if (gift.giftId == giftId) {
                return gift;
            }
        }
        return null;
    }

    /** fromId likes toId (on) or no longer does (off): what command 3003 lists. */
    public void like(int fromId, int toId, boolean on) {
        synchronized (likes) {
            LinkedHashMap<Integer, Long> likers = likes.computeIfAbsent(toId, k -> new LinkedHashMap<>());
            likers.remove(fromId);
            if (on) {
                likers.put(fromId, System.currentTimeMillis() / 1000);
            }
        }
    }

    /** Who liked userId, latest first. */
    public List<Integer> likersOf(int userId) {
        synchronized (likes) {
            LinkedHashMap<Integer, Long> likers = likes.get(userId);
            List<Integer> ids = likers == null ? new ArrayList<>() : new ArrayList<>(likers.keySet());
            Collections.reverse(ids);
            return ids;
        }
    }

    /** Whom userId likes, latest first. */
    public List<Integer> likedBy(int userId) {
        synchronized (likes) {
            List<long[]> found = new ArrayList<>();
            for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> entry : likes.entrySet()) {
                Long time = entry.getValue().get(userId);
                if (time != null) {
                    found.add(new long[]{entry.getKey(), time});
                }
            }
            found.sort((a, b) -> Long.compare(b[1], a[1]));
            List<Integer> ids = new ArrayList<>();
            for (long[] f : found) {
                ids.add((int) f[0]);
            }
            return ids;
        }
    }

    /** visitorId opened hostId's page (what command 3004 lists); a later visit moves the visitor up. */
    public void visit(int visitorId, int hostId) {
        if (visitorId == hostId) {
            return;
        }
        synchronized (visits) {
            LinkedHashMap<Integer, Long> visitors = visits.computeIfAbsent(hostId, k -> new LinkedHashMap<>());
            visitors.remove(visitorId);
            visitors.put(visitorId, System.currentTimeMillis() / 1000);
        }
    }

    /** Visitors of hostId, latest first, as {visitorId, time}. */
    public List<long[]> visitorsOf(int hostId) {
        synchronized (visits) {
            LinkedHashMap<Integer, Long> visitors = visits.get(hostId);
            List<long[]> list = new ArrayList<>();
            if (visitors != null) {
                for (Map.Entry<Integer, Long> entry : visitors.entrySet()) {
                    list.add(0, new long[]{entry.getKey(), entry.getValue()});
                }
            }
            return list;
        }
    }

    /** The gifts userId sent (sent) or received (!sent), latest first. */
    public List<Spending> giftRecords(int userId, boolean sent) {
        List<Spending> list = new ArrayList<>();
        for (Spending s : spendings) {
            if (s.isGift() && (sent ? s.fromId == userId : s.toId == userId)) {
                list.add(0, s);
            }
        }
        return list;
    }

    public int freeLetters(int userId) {
        return freeLetters.getOrDefault(userId, 0);
    }
}
