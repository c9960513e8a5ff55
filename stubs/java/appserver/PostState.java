// Part of the server replacement for the app's own API server (see AppServer): what the posts area
// keeps — posts and their comments, weekly check-ins, invite codes with invitees and their rewards,
// and the settings of these rules (comment price, invite share, reward rate, withdraw limit).
package appserver;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PostState {

    /** One post (command 5001). Status 1 shown, 2 refused by review (remark says why). */
    public static final class Post {
        public final int id;
        public final int userId;
        public final String content;
        /** The stored upload's path (command 103), "" when none. */
        public final String imgPath;
        /** Seconds. */
        public final long createTime;
        public volatile int status = 1;
        public volatile String remark = "";
        public final List<Comment> comments = new ArrayList<>();

        Post(int id, int userId, String content, String imgPath, long createTime) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.imgPath = imgPath;
            this.createTime = createTime;
        }
    }

    /** One comment; toUserId 0 for a comment on the post itself, else the author of the comment replied to. */
    public static final class Comment {
        public final int id;
        public final int userId;
        public final int toUserId;
        public final String content;
        public final long time;
        /** Gold the commenter paid for it. */
        public final int gold;

        Comment(int id, int userId, int toUserId, String content, long time, int gold) {
            this.id = id;
            this.userId = userId;
            this.toUserId = toUserId;
            this.content = content;
            this.time = time;
            this.gold = gold;
        }
    }

    /** One user's weekly check-in: the last day checked in and the run of days up to it (1..7). */
    public static final class CheckIn {
        public LocalDate lastDay;
        public int days;
        /** Reward name → how many were given. */
        public final Map<String, Integer> rewards = new LinkedHashMap<>();
    }

    /** One check-in reward: day of the week's run, type (1 gift, 2 badge), name. */
    public static final class Reward {
        public final int day;
        public final int type;
        public final String name;
        public final String icon;

        public Reward(int day, int type, String name, String icon) {
            this.day = day;
            this.type = type;
            this.name = name;
            this.icon = icon;
        }
    }

    /** A user brought by another one's invite link, and what the inviter earned from them. */
    public static final class Invitee {
        public final int userId;
        public final int inviterId;
        public final long time;
        public volatile int reward;

        Invitee(int userId, int inviterId, long time) {
            this.userId = userId;
            this.inviterId = inviterId;
            this.time = time;
        }
    }

    /** The server's clock (tests move it to another day). */
    public volatile Clock clock = Clock.systemDefaultZone();
    /** Gold a comment on someone else's post costs (the sign-in answer's systemParam.dynCommitPrice). */
    public volatile int commentPrice = 0;
    /** Percent of the gold an invitee spends that the inviter gets, as diamonds. */
    public volatile int inviteRewardPercent = 10;
    /** Diamonds needed before invite income can be cashed out (3009 withdrawLimit). */
    public volatile int withdrawLimit = 20000;
    public volatile String shareTitle = "Come and chat with me";
    public volatile String shareContent = "Live video chat with people around the world";
    /** The store link the invite code is added to as the install referrer. */
    public volatile String storeUrl = "https://play.google.com/store/apps/details?id=com.hktbay.myshow";

    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, CheckIn> checkIns = new LinkedHashMap<>();
    /** Invitee user id → who invited them. */
    public final Map<Integer, Invitee> invitees = new LinkedHashMap<>();
    public final List<Reward> weekRewards = new ArrayList<>(Arrays.asList(
            new Reward(1, 1, "Rose", "checkin/rose.png"),
            new Reward(2, 2, "Bronze badge", "checkin/badge1.png"),
            new Reward(3, 1, "Kiss", "checkin/kiss.png"),
            new Reward(4, 2, "Silver badge", "checkin/badge2.png"),
            new Reward(5, 1, "Teddy", "checkin/teddy.png"),
            new Reward(6, 2, "Gold badge", "checkin/badge3.png"),
            new Reward(7, 1, "Crown", "checkin/crown.png")));

    private int postCounter = 0;
    private int commentCounter = 0;

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public long nowSeconds() {
        return clock.millis() / 1000;
    }

    public ZoneId zone() {
        return clock.getZone();
    }

    /** A new shown post (what command 5001 keeps; tests use it to act as other users). */
    public synchronized Post addPost(int userId, String content, String imgPath) {
        Post post = new Post(++postCounter, userId, content, imgPath, nowSeconds());
        posts.put(post.id, post);
        return post;
    }

    synchronized Comment addComment(Post post, int userId, int toUserId, String content, int gold) {
        Comment comment = new Comment(++commentCounter, userId, toUserId, content, nowSeconds(), gold);
        post.comments.add(comment);
        return comment;
    }

    /** The code a user's invite link carries (the install referrer the invitee's app then sends as "_n"). */
    public static String inviteCode(int userId) {
        return "inv" + userId;
    }

    /** The user whose invite code this is, or 0. */
    static int inviterOf(String code) {
        if (code == null || !code.startsWith("inv")) {
            return 0;
        }
        try {
            return Integer.parseInt(code.substring(3));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
