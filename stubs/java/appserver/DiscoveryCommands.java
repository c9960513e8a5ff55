// Part of the server replacement for the app's own API server (see AppServer): the main screen and
// discovery — 3005 user lists (nearby, new, verified, VIP; the filter screen's sex, age, area and
// last-login), 10003 the same lists in review mode (type 5 = the chosen cards), 3006 chosen cards,
// 3001 promoted users, 3015 search by nickname or id, 2001 a user's profile page, 2011 location
// report, 1014 banners; and on 3000 (follow, LiveCommands) the like it means and whether it matched.
// State in DiscoveryState (banners, places, list rules) beside LiveState's follows and ChatState's
// likes, visits and promotions.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DiscoveryCommands {

    /** List types of 3005/10003 (MainFirstRecommendFragment's tabs; 5 = chosen cards in review mode). */
    static final int NEARBY = 1;
    static final int NEW_USERS = 2;
    static final int VIP = 3;
    static final int AUTH = 4;
    static final int CHOSEN = 5;

    private DiscoveryCommands() {
    }

    static void install(AppServer server) {
        server.register(3005, DiscoveryCommands::userList);
        server.register(10003, request -> request.params.getIntValue("type") == CHOSEN ? chosenCards(request) : userList(request));
        server.register(3006, DiscoveryCommands::chosenCards);
        server.register(3001, DiscoveryCommands::promoted);
        server.register(3015, DiscoveryCommands::search);
        server.register(2001, DiscoveryCommands::userHome);
        server.register(2011, DiscoveryCommands::location);
        server.register(1014, DiscoveryCommands::banners);
        CommandHandler follow = server.handler(3000);
        if (follow != null) {
            server.register(3000, request -> followAndLike(request, follow));
        }
    }

    private static DiscoveryState discovery(ServerRequest request) {
        return request.state.area(DiscoveryState.class);
    }

    /** The signed-in sender, marked as seen now. */
    private static Account sender(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        discovery(request).lastSeen.put(me.userId, System.currentTimeMillis() / 1000);
        return me;
    }

    /** Users others may be shown: a finished profile, not blocked, not the system account. */
    private static List<Account> listable(ServerRequest request, Account me) {
        List<Account> users = new ArrayList<>();
        for (Account account : request.state.accounts.values()) {
            if (account.userId != me.userId && account.userId != request.state.systemUserId
                    && account.isInfo != 2 && account.accountStatus != 2) {
                users.add(account);
            }
        }
        users.sort(Comparator.comparingInt((Account a) -> a.userId).reversed());
        return users;
    }

    /** What a list shows of a user: the public profile, the distance from me and the last login. */
    private static JSONObject listItem(ServerRequest request, Account me, Account user) {
        DiscoveryState discovery = discovery(request);
        JSONObject item = ChatCommands.publicInfo(user);
        double[] mine = discovery.locations.get(me.userId);
        double[] theirs = discovery.locations.get(user.userId);
        if (mine != null && theirs != null) {
            item.put("distance", DiscoveryState.distance(mine, theirs));
        }
        Long seen = discovery.lastSeen.get(user.userId);
        if (seen != null) {
            item.put("lastLoginTime", seen);
        }
        item.put("photoNum", request.state.area(MeCommands.MeState.class).shownPhotos(user.userId).size());
        return item;
    }

    /** The lock rule for this user: none for VIP. */
    private static JSONObject limit(Account me, int lookNum, int lockTime) {
        JSONObject limit = new JSONObject(true);
        boolean vip = me.isVip == 1;
        limit.put("lookNum", vip ? 0 : lookNum);
        limit.put("lockTime", vip ? 0 : lockTime);
        return limit;
    }

    /**
     * 3005 {type, pageNum, pageSize, sex (-1 any), minAge/maxAge, areaId/areaLevel (0 nation,
     * 1 province, 2 city, as 1005 gives them), lastLoginTime (seconds)}: "userList" and the lock "limit".
     */
    static JSONObject userList(ServerRequest request) throws ApiError {
        Account me = sender(request);
        DiscoveryState discovery = discovery(request);
        JSONObject p = request.params;
        int type = p.getIntValue("type");
        int sex = p.containsKey("sex") ? p.getIntValue("sex") : -1;
        long now = System.currentTimeMillis() / 1000;
        List<Account> users = new ArrayList<>();
        for (Account user : listable(request, me)) {
            JSONObject profile = user.profile;
            if ((sex == 0 || sex == 1) && profile.getIntValue("sex") != sex) {
                continue;
            }
            if (p.containsKey("minAge") && (profile.getIntValue("age") < p.getIntValue("minAge")
                    || profile.getIntValue("age") > p.getIntValue("maxAge"))) {
                continue;
            }
            if (p.getIntValue("areaId") > 0) {
                String[] keys = {"nationId", "provinceId", "cityId"};
                int level = Math.max(0, Math.min(2, p.getIntValue("areaLevel")));
                if (profile.getIntValue(keys[level]) != p.getIntValue("areaId")) {
                    continue;
                }
            }
            if (p.getLongValue("lastLoginTime") > 0) {
                Long seen = discovery.lastSeen.get(user.userId);
                if (seen == null || now - seen > p.getLongValue("lastLoginTime")) {
                    continue;
                }
            }
            if (type == VIP && user.isVip != 1) {
                continue;
            }
            if (type == AUTH && !ChatCommands.isAuth(user)) {
                continue;
            }
            users.add(user);
        }
        if (type == NEARBY) {
            double[] mine = discovery.locations.get(me.userId);
            users.sort(Comparator.comparingLong(u -> {
                double[] theirs = discovery.locations.get(u.userId);
                return mine == null || theirs == null ? Long.MAX_VALUE : DiscoveryState.distance(mine, theirs);
            }));
        }
        JSONArray list = new JSONArray();
        for (Account user : ChatCommands.page(request, users)) {
            list.add(listItem(request, me, user));
        }
        JSONObject data = new JSONObject(true);
        data.put("userList", list);
        data.put("limit", limit(me, discovery.lookNum, discovery.lockTime));
        return data;
    }

    /** 3006 {pageNum, pageSize}: cards of users I don't follow yet, and the VIP prompt's "limit". */
    static JSONObject chosenCards(ServerRequest request) throws ApiError {
        Account me = sender(request);
        DiscoveryState discovery = discovery(request);
        LiveState live = request.state.area(LiveState.class);
        List<Account> users = new ArrayList<>();
        for (Account user : listable(request, me)) {
            if (!live.follows(me.userId, user.userId)) {
                users.add(user);
            }
        }
        JSONArray list = new JSONArray();
        for (Account user : ChatCommands.page(request, users)) {
            list.add(listItem(request, me, user));
        }
        JSONObject data = new JSONObject(true);
        data.put("userList", list);
        data.put("limit", limit(me, discovery.chosenLookNum, discovery.chosenLockTime));
        return data;
    }

    /** 3001 {pageNum, pageSize}: "popList" of the users whose bought promotion runs now, latest first. */
    static JSONObject promoted(ServerRequest request) throws ApiError {
        sender(request);
        ChatState chat = request.state.area(ChatState.class);
        long now = System.currentTimeMillis() / 1000;
        List<Account> users = new ArrayList<>();
        for (java.util.Map.Entry<Integer, Long> entry : chat.promotedUntil.entrySet()) {
            Account user = request.state.accounts.get(entry.getKey());
            if (user != null && entry.getValue() > now) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparingLong((Account u) -> chat.promotedUntil.get(u.userId)).reversed());
        JSONArray list = new JSONArray();
        for (Account user : ChatCommands.page(request, users)) {
            JSONObject item = new JSONObject(true);
            item.put("id", user.userId);
            item.put("nick", user.profile.getString("nick"));
            item.put("headImg", user.profile.getString("headImg"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("popList", list);
        return data;
    }

    /** 3015 {condition}: the one user whose id or nickname it is ("userData"; empty when none). */
    static JSONObject search(ServerRequest request) throws ApiError {
        Account me = sender(request);
        String condition = request.params.getString("condition");
        if (condition == null || condition.trim().isEmpty()) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "condition required");
        }
        String wanted = condition.trim();
        Account found = null;
        for (Account user : listable(request, me)) {
            if (String.valueOf(user.userId).equals(wanted)) {
                found = user;
                break;
            }
            if (found == null && wanted.equalsIgnoreCase(user.profile.getString("nick"))) {
                found = user;
            }
        }
        JSONObject data = new JSONObject(true);
        if (found != null) {
            JSONObject user = new JSONObject(true);
            user.put("userId", found.userId);
            user.put("nick", found.profile.getString("nick"));
            user.put("headImage", found.profile.getString("headImg"));
            data.put("userData", user);
        }
        return data;
    }

    /**
     * 2001 {userId}: the profile page — the public profile, shown photos and videos, call prices
     * ("userSet"), how many photos a user without VIP sees, whether I follow them; userIsExist 2
     * for an unknown id. A visit to someone else's page is kept (3004 lists it).
     */
    static JSONObject userHome(ServerRequest request) throws ApiError {
        Account me = sender(request);
        Account user = request.state.accounts.get(request.params.getIntValue("userId"));
        JSONObject data = new JSONObject(true);
        if (user == null || user.accountStatus == 2) {
            data.put("userIsExist", 2);
            return data;
        }
        data.putAll(listItem(request, me, user));
        data.put("userIsExist", 1);
        JSONArray photos = request.state.area(MeCommands.MeState.class).shownPhotos(user.userId);
        data.put("photoList", photos);
        data.put("photoNum", photos.size());
        JSONArray videos = new JSONArray();
        for (CallState.Video video : request.state.area(CallState.class).videosOf(user.userId)) {
            if (video.status == CallState.STATUS_APPROVED) {
                JSONObject item = new JSONObject(true);
                item.put("videoId", video.videoId);
                item.put("url", video.url);
                item.put("coverUrl", video.coverUrl);
                item.put("status", video.status);
                videos.add(item);
            }
        }
        data.put("videoList", videos);
        data.put("videoNum", videos.size());
        JSONObject userSet = new JSONObject(true);
        userSet.put("videoPrice", CallCommands.priceOf(request.state, user, true));
        userSet.put("voicePrice", CallCommands.priceOf(request.state, user, false));
        data.put("userSet", userSet);
        data.put("lookPhotoLimit", discovery(request).freePhotos);
        data.put("isWatch", request.state.area(LiveState.class).follows(me.userId, user.userId) ? 1 : 2);
        if (user.userId != me.userId) {
            request.state.area(ChatState.class).visit(me.userId, user.userId);
        }
        return data;
    }

    /** 2011 {lat, lon}: where the user is now (nearby lists and distances use it). */
    static JSONObject location(ServerRequest request) throws ApiError {
        Account me = sender(request);
        double lat = request.params.getDoubleValue("lat");
        double lon = request.params.getDoubleValue("lon");
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such place");
        }
        discovery(request).locations.put(me.userId, new double[]{lat, lon});
        return new JSONObject();
    }

    /** 1014: "bannerList", as the operators put them up. */
    static JSONObject banners(ServerRequest request) throws ApiError {
        sender(request);
        JSONArray list = new JSONArray();
        list.addAll(discovery(request).banners);
        JSONObject data = new JSONObject(true);
        data.put("bannerList", list);
        return data;
    }

    /**
     * 3000 as LiveCommands keeps the follow; a follow is also a like (3003 lists it), and the answer
     * says whether it is mutual ("mutualWatch" 1) with the other user's card for the match screen.
     */
    static JSONObject followAndLike(ServerRequest request, CommandHandler follow) throws ApiError {
        JSONObject data = follow.handle(request);
        Account me = sender(request);
        Account other = request.state.accounts.get(request.params.getIntValue("userIdTo"));
        boolean on = request.params.getIntValue("watchAction") == 1;
        request.state.area(ChatState.class).like(me.userId, other.userId, on);
        boolean mutual = on && request.state.area(LiveState.class).follows(other.userId, me.userId);
        JSONObject reply = new JSONObject(true);
        reply.putAll(data);
        reply.put("mutualWatch", mutual ? 1 : 0);
        JSONObject card = ChatCommands.publicInfo(other);
        reply.put("userId", other.userId);
        reply.put("nick", card.getString("nick"));
        reply.put("headImg", card.getString("headImg"));
        reply.put("isAuth", card.getIntValue("isAuth"));
        return reply;
    }
}
