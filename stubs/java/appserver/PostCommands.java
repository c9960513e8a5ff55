// Part of the server replacement for the app's own API server (see AppServer): posts, ranks, invites
// and the weekly check-in — 5001 publish (image from upload 103), 5002 delete a post, 5004 my posts,
// 5005 feed / 5006 feed of followed users (by sex and distance), 5007 comment or reply, 5008 delete a
// comment, 5009 a post's comments, 5003 (ChatCommands' pin) checked against the posts kept here,
// 2015 check-in state, 2016 check in, 2017 star and wealth ranks, 3007 my invitees, 3008 invite
// ranking, 3009 invite centre. Invitees are counted when an account is registered with an invite code
// as its channel ("_n", the install referrer of the shared link); the inviter earns a share of the gold
// they spend. Sign-in answers get the comment price (systemParam.dynCommitPrice). State in PostState.
// Install after ChatCommands and LoginCommands (it wraps their 5003 and sign-in handlers).
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PostCommands {

    /** Code of a spend the user's gold does not cover (the app then offers to buy gold). */
    static final int CODE_GOLD_SHORT = -7001;
    static final int CODE_NO_POST = 5404;
    static final int CODE_CHECKED_IN = 2016;

    /** Rank period codes of command 2017. */
    static final int RANK_MONTH = 1;
    static final int RANK_DAY = 2;
    static final int RANK_TOTAL = 3;
    static final int RANK_WEEK = 4;

    private PostCommands() {
    }

    static void install(AppServer server) {
        server.register(5001, PostCommands::publish);
        server.register(5002, PostCommands::deletePost);
        server.register(5004, PostCommands::myPosts);
        server.register(5005, r -> feed(r, false));
        server.register(5006, r -> feed(r, true));
        server.register(5007, PostCommands::comment);
        server.register(5008, PostCommands::deleteComment);
        server.register(5009, PostCommands::comments);
        server.register(2015, PostCommands::checkInInfo);
        server.register(2016, PostCommands::checkIn);
        server.register(2017, PostCommands::ranks);
        server.register(3007, PostCommands::myInvitees);
        server.register(3008, PostCommands::inviteRanking);
        server.register(3009, PostCommands::inviteInfo);

        // A pin (ChatCommands' 5003) is only for a post that is there to be seen.
        CommandHandler pin = server.handler(5003);
        if (pin != null) {
            server.register(5003, request -> {
                if (visiblePost(request, request.params.getIntValue("dynId")) == null) {
                    throw new ApiError(CODE_NO_POST, "no such post");
                }
                return pin.handle(request);
            });
        }
        // Sign-ins and registrations: the answer carries the comment price (systemParam.dynCommitPrice),
        // and an account made with an invite code as its channel is that inviter's invitee.
        for (int command : new int[]{1001, 1002, 1003, 1009, 1010, 10000}) {
            CommandHandler register = server.handler(command);
            if (register != null) {
                server.register(command, request -> {
                    Set<Integer> before = new HashSet<>(request.state.accounts.keySet());
                    JSONObject data = register.handle(request);
                    noteInvitee(request, before, data);
                    addCommentPrice(request, data);
                    return data;
                });
            }
        }
        ServerState state = server.state();
        state.area(ChatState.class).spendingListeners.add(spending -> rewardInviter(state, spending));
    }

    private static PostState posts(ServerRequest request) {
        return request.state.area(PostState.class);
    }

    /** A post with status 1 whose author still exists, or null. */
    private static PostState.Post visiblePost(ServerRequest request, int id) {
        PostState posts = posts(request);
        synchronized (posts) {
            PostState.Post post = posts.posts.get(id);
            if (post == null || post.status != 1 || !request.state.accounts.containsKey(post.userId)) {
                return null;
            }
            return post;
        }
    }

    private static int page(ServerRequest request) {
        return Math.max(1, request.params.getIntValue("pageNum"));
    }

    private static int pageSize(ServerRequest request, int otherwise) {
        int size = request.params.getIntValue("pageSize");
        return size > 0 ? Math.min(size, 100) : otherwise;
    }

    private static <T> List<T> pageOf(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** What others see of a user (the keys entity.Userinfo reads), without balances. */
    static JSONObject publicInfo(Account account) {
        JSONObject info = new JSONObject(true);
        synchronized (account) {
            info.putAll(account.profile);
        }
        info.remove("gold");
        info.remove("diamond");
        info.put("userId", account.userId);
        info.put("isVip", account.isVip);
        return info;
    }

    private static String nick(ServerRequest request, int userId) {
        Account account = request.state.accounts.get(userId);
        return account == null ? "" : account.profile.getString("nick");
    }

    // ---------------------------------------------------------------- posts

    /** 5001: text and/or the path of an uploaded image (103); at least one of them. */
    static JSONObject publish(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        String content = request.params.getString("content");
        content = content == null ? "" : content.trim();
        String img = request.params.getString("imgUrl");
        img = img == null ? "" : img.trim();
        if (content.isEmpty() && img.isEmpty()) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "a post needs text or an image");
        }
        if (!img.isEmpty()) {
            ServerState.StoredFile file = request.state.files.get(img);
            if (file == null || file.command != 103) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such post image");
            }
        }
        PostState.Post post = posts(request).addPost(me.userId, content, img);
        JSONObject data = new JSONObject(true);
        data.put("dynId", post.id);
        return data;
    }

    /** 5002: the author deletes one of their posts, with its comments. */
    static JSONObject deletePost(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        int id = request.params.getIntValue("dynId");
        synchronized (posts) {
            PostState.Post post = posts.posts.get(id);
            if (post == null) {
                throw new ApiError(CODE_NO_POST, "no such post");
            }
            if (post.userId != me.userId) {
                throw new ApiError(AppServer.CODE_NOT_ALLOWED, "not your post");
            }
            posts.posts.remove(id);
        }
        return new JSONObject();
    }

    /** 5004: the user's own posts, newest first, with their review status. */
    static JSONObject myPosts(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        List<PostState.Post> mine = new ArrayList<>();
        synchronized (posts) {
            for (PostState.Post post : posts.posts.values()) {
                if (post.userId == me.userId) {
                    mine.add(post);
                }
            }
        }
        mine.sort(Comparator.comparingInt((PostState.Post p) -> p.id).reversed());
        JSONArray list = new JSONArray();
        for (PostState.Post post : pageOf(mine, page(request), pageSize(request, 10))) {
            list.add(postJson(request, post, me));
        }
        JSONObject data = new JSONObject(true);
        data.put("dynList", list);
        return data;
    }

    /**
     * 5005 every shown post, 5006 those of users the asker follows; sex (-1 any) and distance (metres,
     * when sent) filter the authors. Pinned posts come first, then the newest.
     */
    static JSONObject feed(ServerRequest request, boolean followed) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        int sex = request.params.containsKey("sex") ? request.params.getIntValue("sex") : -1;
        Integer maxDistance = request.params.containsKey("distance") ? request.params.getInteger("distance") : null;
        LiveState live = followed ? request.state.area(LiveState.class) : null;
        List<PostState.Post> shown = new ArrayList<>();
        synchronized (posts) {
            for (PostState.Post post : posts.posts.values()) {
                Account author = request.state.accounts.get(post.userId);
                if (post.status != 1 || author == null) {
                    continue;
                }
                if (followed && !live.follows(me.userId, author.userId)) {
                    continue;
                }
                if (sex >= 0 && author.profile.getIntValue("sex") != sex) {
                    continue;
                }
                if (maxDistance != null) {
                    long d = distance(request, me, author);
                    if (d < 0 || d > maxDistance) {
                        continue;
                    }
                }
                shown.add(post);
            }
        }
        long now = posts.nowSeconds();
        shown.sort(Comparator.comparing((PostState.Post p) -> !isTop(request, p.id, now))
                .thenComparing(Comparator.comparingInt((PostState.Post p) -> p.id).reversed()));
        JSONArray list = new JSONArray();
        for (PostState.Post post : pageOf(shown, page(request), pageSize(request, 10))) {
            list.add(postJson(request, post, me));
        }
        JSONObject data = new JSONObject(true);
        data.put("dynList", list);
        return data;
    }

    /** Whether a bought pin (ChatCommands' 5003) of the post still runs. */
    static boolean isTop(ServerRequest request, int dynId, long now) {
        for (ChatState.Pin pin : request.state.area(ChatState.class).pins) {
            if (pin.dynId == dynId && pin.until > now) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two users who both reported their location (2011, DiscoveryState); -1 if unknown. */
    static long distance(ServerRequest request, Account a, Account b) {
        if (a.userId == b.userId) {
            return 0;
        }
        DiscoveryState places = request.state.area(DiscoveryState.class);
        double[] from = places.locations.get(a.userId);
        double[] to = places.locations.get(b.userId);
        if (from == null || to == null) {
            return -1;
        }
        return DiscoveryState.distance(from, to);
    }

    /** A post as entity.DynamicBean reads it, with its first two comments. */
    private static JSONObject postJson(ServerRequest request, PostState.Post post, Account viewer) {
        JSONObject json = new JSONObject(true);
        json.put("id", post.id);
        json.put("createTime", post.createTime);
        json.put("content", post.content);
        json.put("imgUrl", post.imgPath.isEmpty() ? "" : request.baseUrl + "/files/" + post.imgPath);
        json.put("status", post.status);
        json.put("remark", post.remark);
        PostState state = posts(request);
        json.put("isTop", isTop(request, post.id, state.nowSeconds()) ? 1 : 0);
        Account author = request.state.accounts.get(post.userId);
        json.put("distance", author == null ? -1 : distance(request, viewer, author));
        if (author != null) {
            json.put("user", publicInfo(author));
        }
        JSONArray comments = new JSONArray();
        synchronized (state) {
            json.put("commentCount", post.comments.size());
            for (PostState.Comment comment : post.comments) {
                if (comments.size() == 2) {
                    break;
                }
                comments.add(commentJson(request, comment));
            }
        }
        json.put("comment", comments);
        return json;
    }

    /** A comment as DynamicBean.Comment reads it. */
    private static JSONObject commentJson(ServerRequest request, PostState.Comment comment) {
        JSONObject json = new JSONObject(true);
        json.put("commentId", comment.id);
        json.put("userIdFrom", comment.userId);
        json.put("nickFrom", nick(request, comment.userId));
        json.put("nickTo", comment.toUserId == 0 ? "" : nick(request, comment.toUserId));
        json.put("content", comment.content);
        json.put("createTime", comment.time);
        return json;
    }

    // ---------------------------------------------------------------- comments

    /**
     * 5007: a comment on post dynId, or a reply to its comment targetCommentId. On someone else's post
     * it costs the comment price, paid from the gold the user has (refused when short); a reply to
     * one's own comment is refused.
     */
    static JSONObject comment(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        String content = request.params.getString("content");
        content = content == null ? "" : content.trim();
        if (content.isEmpty()) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "a comment can't be empty");
        }
        PostState.Post post = visiblePost(request, request.params.getIntValue("dynId"));
        if (post == null) {
            throw new ApiError(CODE_NO_POST, "no such post");
        }
        int target = request.params.getIntValue("targetCommentId");
        int toUserId = 0;
        if (target != 0) {
            synchronized (posts) {
                for (PostState.Comment c : post.comments) {
                    if (c.id == target) {
                        toUserId = c.userId;
                    }
                }
            }
            if (toUserId == 0) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such comment");
            }
            if (toUserId == me.userId) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "can't reply to yourself");
            }
        }
        int price = post.userId == me.userId || me.userType == 1 ? 0 : posts.commentPrice;
        synchronized (me) {
            if (me.gold < price) {
                throw new ApiError(CODE_GOLD_SHORT, "Not enough gold");
            }
            me.gold -= price;
        }
        PostState.Comment comment = posts.addComment(post, me.userId, toUserId, content, price);
        JSONObject data = new JSONObject(true);
        data.put("commentId", comment.id);
        data.put("accountGold", me.gold);
        return data;
    }

    /** 5008: the comment's author or the post's author removes a comment. */
    static JSONObject deleteComment(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        synchronized (posts) {
            PostState.Post post = posts.posts.get(request.params.getIntValue("dynId"));
            if (post == null) {
                throw new ApiError(CODE_NO_POST, "no such post");
            }
            int id = request.params.getIntValue("commentId");
            for (PostState.Comment c : post.comments) {
                if (c.id == id) {
                    if (c.userId != me.userId && post.userId != me.userId) {
                        throw new ApiError(AppServer.CODE_NOT_ALLOWED, "not your comment");
                    }
                    post.comments.remove(c);
                    return new JSONObject();
                }
            }
        }
        throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such comment");
    }

    /** 5009: a page of a post's comments, oldest first. */
    static JSONObject comments(ServerRequest request) throws ApiError {
        request.requireUser();
        PostState.Post post = visiblePost(request, request.params.getIntValue("dynId"));
        if (post == null) {
            throw new ApiError(CODE_NO_POST, "no such post");
        }
        List<PostState.Comment> all;
        PostState posts = posts(request);
        synchronized (posts) {
            all = new ArrayList<>(post.comments);
        }
        JSONArray list = new JSONArray();
        for (PostState.Comment comment : pageOf(all, page(request), pageSize(request, 15))) {
            list.add(commentJson(request, comment));
        }
        JSONObject data = new JSONObject(true);
        data.put("commentList", list);
        data.put("commentCount", all.size());
        return data;
    }

    // ---------------------------------------------------------------- check-in

    /** The run of days a check-in on that day makes (a missed day, or a full week, starts again at 1). */
    private static int runOn(PostState.CheckIn record, LocalDate day, int weekLength) {
        if (record == null || record.lastDay == null || !record.lastDay.plusDays(1).equals(day) || record.days >= weekLength) {
            return 1;
        }
        return record.days + 1;
    }

    private static JSONObject rewardJson(ServerRequest request, PostState.Reward reward, Account me) {
        JSONObject json = new JSONObject(true);
        json.put("type", reward.type);
        json.put("name", reward.name);
        json.put("iconUrl", request.baseUrl + "/files/" + reward.icon);
        json.put("day", reward.day);
        json.put("vipRemind", me.isVip == 1 ? "VIP: this reward counts twice" : "VIP members get every reward twice");
        return json;
    }

    /** 2015: whether the user checked in today (1 yes, 2 not yet), the days in the run and the week's rewards. */
    static JSONObject checkInInfo(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        LocalDate today = posts.today();
        JSONObject data = new JSONObject(true);
        synchronized (posts) {
            PostState.CheckIn record = posts.checkIns.get(me.userId);
            boolean done = record != null && today.equals(record.lastDay);
            int days;
            if (done) {
                days = record.days;
            } else {
                days = runOn(record, today, posts.weekRewards.size()) - 1;
            }
            data.put("isChcekIn", done ? 1 : 2);
            data.put("days", days);
            data.put("remind", done ? "Come back tomorrow for the next reward"
                    : "Check in today for the day " + (days + 1) + " reward");
            JSONArray awards = new JSONArray();
            for (PostState.Reward reward : posts.weekRewards) {
                awards.add(rewardJson(request, reward, me));
            }
            data.put("awardList", awards);
        }
        return data;
    }

    /** 2016: checks in once a day; the reward is the one of the run's day (twice for VIP members). */
    static JSONObject checkIn(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        LocalDate today = posts.today();
        JSONObject data = new JSONObject(true);
        synchronized (posts) {
            PostState.CheckIn record = posts.checkIns.get(me.userId);
            if (record != null && today.equals(record.lastDay)) {
                throw new ApiError(CODE_CHECKED_IN, "Already checked in today");
            }
            int day = runOn(record, today, posts.weekRewards.size());
            if (record == null) {
                record = new PostState.CheckIn();
                posts.checkIns.put(me.userId, record);
            }
            record.lastDay = today;
            record.days = day;
            PostState.Reward reward = posts.weekRewards.get(day - 1);
            record.rewards.merge(reward.name, me.isVip == 1 ? 2 : 1, Integer::sum);
            data.put("awardInfo", rewardJson(request, reward, me));
            data.put("days", day);
        }
        return data;
    }

    // ---------------------------------------------------------------- ranks

    /** Start (seconds) of the rank period of a 2017 type code; 0 for the total. */
    static long periodStart(PostState posts, int type) {
        LocalDate today = posts.today();
        LocalDate start;
        switch (type) {
            case RANK_DAY:
                start = today;
                break;
            case RANK_WEEK:
                start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                break;
            case RANK_MONTH:
                start = today.withDayOfMonth(1);
                break;
            default:
                return 0;
        }
        return start.atStartOfDay(posts.zone()).toEpochSecond();
    }

    /**
     * 2017: kind 1 (stars, the default) ranks users by the diamonds their gifts brought them, kind 2
     * (wealth) by the gold they spent on gifts, within the period of type (2 day, 4 week, 1 month,
     * 3 total). Answers rankList (top 50) and the asker's own myRankInfo (rank 0 = not ranked).
     */
    static JSONObject ranks(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        int type = request.params.getIntValue("type");
        if (type < 1 || type > 4) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown rank type");
        }
        boolean wealth = request.params.getIntValue("kind") == 2;
        long since = periodStart(posts, type);
        Map<Integer, Integer> scores = new LinkedHashMap<>();
        for (ChatState.Spending spending : request.state.area(ChatState.class).spendings) {
            if (!spending.isGift() || spending.time < since) {
                continue;
            }
            if (wealth) {
                scores.merge(spending.fromId, spending.gold, Integer::sum);
            } else {
                scores.merge(spending.toId, spending.income, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> ordered = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : scores.entrySet()) {
            if (e.getValue() > 0 && request.state.accounts.containsKey(e.getKey())) {
                ordered.add(e);
            }
        }
        ordered.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        JSONArray list = new JSONArray();
        JSONObject mine = new JSONObject(true);
        mine.put("rank", 0);
        mine.put("score", scores.getOrDefault(me.userId, 0));
        for (int i = 0; i < ordered.size(); i++) {
            Map.Entry<Integer, Integer> e = ordered.get(i);
            if (e.getKey() == me.userId) {
                mine.put("rank", i + 1);
            }
            if (i < 50) {
                Account account = request.state.accounts.get(e.getKey());
                JSONObject row = new JSONObject(true);
                row.put("userId", account.userId);
                row.put("nick", account.profile.getString("nick"));
                row.put("headImg", account.profile.getString("headImg"));
                row.put("goldLevel", account.profile.getIntValue("goldLevel"));
                row.put("rank", i + 1);
                row.put("score", e.getValue());
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("rankList", list);
        data.put("myRankInfo", mine);
        return data;
    }

    // ---------------------------------------------------------------- invites

    private static void noteInvitee(ServerRequest request, Set<Integer> before, JSONObject data) {
        int inviter = PostState.inviterOf(request.params.getString("_n"));
        JSONObject user = data == null ? null : data.getJSONObject("userData");
        if (inviter == 0 || user == null) {
            return;
        }
        int userId = user.getIntValue("userId");
        if (before.contains(userId) || userId == inviter || !request.state.accounts.containsKey(inviter)) {
            return;
        }
        PostState posts = posts(request);
        synchronized (posts) {
            posts.invitees.putIfAbsent(userId, new PostState.Invitee(userId, inviter, posts.nowSeconds()));
        }
    }

    private static void addCommentPrice(ServerRequest request, JSONObject data) {
        if (data == null || data.getJSONObject("userData") == null) {
            return;
        }
        JSONObject param = data.getJSONObject("systemParam");
        if (param == null) {
            param = new JSONObject(true);
            data.put("systemParam", param);
        }
        param.put("dynCommitPrice", posts(request).commentPrice);
    }

    /** An invitee's spending earns their inviter a share of it, as diamonds. */
    static void rewardInviter(ServerState state, ChatState.Spending spending) {
        PostState posts = state.area(PostState.class);
        PostState.Invitee invitee;
        synchronized (posts) {
            invitee = posts.invitees.get(spending.fromId);
        }
        if (invitee == null) {
            return;
        }
        int reward = spending.gold * posts.inviteRewardPercent / 100;
        Account inviter = state.accounts.get(invitee.inviterId);
        if (reward <= 0 || inviter == null) {
            return;
        }
        synchronized (inviter) {
            inviter.diamond += reward;
        }
        invitee.reward += reward;
    }

    private static List<PostState.Invitee> inviteesOf(PostState posts, int inviterId) {
        List<PostState.Invitee> list = new ArrayList<>();
        synchronized (posts) {
            for (PostState.Invitee invitee : posts.invitees.values()) {
                if (invitee.inviterId == inviterId) {
                    list.add(invitee);
                }
            }
        }
        return list;
    }

    private static JSONObject inviteRow(Account account, int money) {
        JSONObject row = new JSONObject(true);
        row.put("userId", account.userId);
        row.put("nick", account.profile.getString("nick"));
        row.put("headImg", account.profile.getString("headImg"));
        row.put("money", money);
        return row;
    }

    /** 3007: the users the asker invited, newest first, with what each earned the asker. */
    static JSONObject myInvitees(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        List<PostState.Invitee> mine = inviteesOf(posts(request), me.userId);
        mine.sort(Comparator.comparingLong((PostState.Invitee i) -> i.time).thenComparingInt(i -> i.userId).reversed());
        JSONArray list = new JSONArray();
        for (PostState.Invitee invitee : pageOf(mine, page(request), pageSize(request, 10))) {
            Account account = request.state.accounts.get(invitee.userId);
            if (account != null) {
                list.add(inviteRow(account, invitee.reward));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("inviteUserList", list);
        return data;
    }

    /** 3008: the inviters who earned most from their invitees (one page, the top pageSize). */
    static JSONObject inviteRanking(ServerRequest request) throws ApiError {
        request.requireUser();
        PostState posts = posts(request);
        Map<Integer, Integer> earned = new LinkedHashMap<>();
        synchronized (posts) {
            for (PostState.Invitee invitee : posts.invitees.values()) {
                earned.merge(invitee.inviterId, invitee.reward, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> ordered = new ArrayList<>(earned.entrySet());
        ordered.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> e : ordered) {
            Account account = request.state.accounts.get(e.getKey());
            if (account != null && list.size() < pageSize(request, 10)) {
                list.add(inviteRow(account, e.getValue()));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("inviteUserList", list);
        return data;
    }

    /** 3009: the asker's diamonds, withdraw limit, invite earnings and count, and the link to share. */
    static JSONObject inviteInfo(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PostState posts = posts(request);
        List<PostState.Invitee> mine = inviteesOf(posts, me.userId);
        int sum = 0;
        for (PostState.Invitee invitee : mine) {
            sum += invitee.reward;
        }
        JSONObject data = new JSONObject(true);
        data.put("diamond", me.diamond);
        data.put("withdrawLimit", posts.withdrawLimit);
        data.put("inviteRewardSum", sum);
        data.put("inviteNum", mine.size());
        JSONObject share = new JSONObject(true);
        share.put("url", posts.storeUrl + "&referrer=invite%3D" + PostState.inviteCode(me.userId));
        share.put("logo", request.baseUrl + "/files/share/logo.png");
        share.put("title", posts.shareTitle);
        share.put("content", posts.shareContent);
        data.put("share", share);
        return data;
    }
}
