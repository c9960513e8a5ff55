// Part of the server replacement for the app's own API server (see AppServer): live rooms.
// 6012 live list · 6013 open a room (its IM group is made here) · 6014 push confirmed (the room goes
// live) · 6015 end live (summary) · 6016 room info for a viewer · 6017 join/leave · 6018 host
// moderation (mute, unmute, kick) · 6019 live counters · 6020 danmu prices and free counts ·
// 7007 danmu/room chat · 3016 contribution ranks · 2014 user card · 3000 follow. Gifts in rooms
// are paid by ChatCommands' 7001 (types 5-8); its spending listener brings them here: the room's
// income, the contribution ranks and the gift shown in the room. Room messages (gifts, danmu,
// notices, moderation, end of live) go to the room's IM group through RoomIm.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveCommands {

    /** Code of a refused spend: the user has less gold than it costs. */
    static final int CODE_GOLD_SHORT = ChatCommands.GOLD_SHORT;
    static final int CODE_NO_ROOM = 6001;
    static final int CODE_MUTED = 6002;

    private LiveCommands() {
    }

    static void install(AppServer server) {
        server.register(6012, LiveCommands::liveList);
        server.register(6013, LiveCommands::openRoom);
        server.register(6014, LiveCommands::confirmPush);
        server.register(6015, LiveCommands::endLive);
        server.register(6016, LiveCommands::roomInfo);
        server.register(6017, LiveCommands::joinOrLeave);
        server.register(6018, LiveCommands::moderate);
        server.register(6019, LiveCommands::liveCounters);
        server.register(6020, LiveCommands::danmuInfo);
        server.register(3016, LiveCommands::contributionRank);
        server.register(2014, LiveCommands::userCard);
        // 7007 is also the promotion purchase (ChatCommands): a danmu names the room's anchorId,
        // the rest goes on to the handler registered before.
        chain(server, 7007, r -> r.params.containsKey("anchorId"), LiveCommands::sendDanmu);
        ServerState state = server.state();
        String baseUrl = server.url();
        state.area(ChatState.class).spendingListeners.add(spending -> onSpending(state, baseUrl, spending));
        if (server.handler(3000) == null) {
            server.register(3000, LiveCommands::follow);
        }
    }

    private static void chain(AppServer server, int command, java.util.function.Predicate<ServerRequest> mine, CommandHandler handler) {
        CommandHandler before = server.handler(command);
        server.register(command, request -> {
            if (mine.test(request) || before == null) {
                return handler.handle(request);
            }
            return before.handle(request);
        });
    }

    private static LiveState live(ServerRequest request) {
        return request.state.area(LiveState.class);
    }

    // ---------------------------------------------------------------- rooms

    static JSONObject liveList(ServerRequest request) throws ApiError {
        request.requireUser();
        LiveState live = live(request);
        int page = Math.max(1, request.params.getIntValue("pageNum"));
        int size = request.params.getIntValue("pageSize") > 0 ? request.params.getIntValue("pageSize") : 10;
        List<LiveState.Room> open = new ArrayList<>();
        synchronized (live) {
            for (LiveState.Room room : live.rooms.values()) {
                if (room.live && room.isOpen() && room.type != 11) {
                    open.add(room);
                }
            }
        }
        // Most viewers first, then the newest.
        open.sort((a, b) -> a.viewers.size() != b.viewers.size() ? b.viewers.size() - a.viewers.size()
                : Long.compare(b.startedAt, a.startedAt));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < open.size() && i < page * size; i++) {
            LiveState.Room room = open.get(i);
            JSONObject item = new JSONObject(true);
            item.put("userId", room.hostId);
            item.put("nick", request.state.accounts.get(room.hostId).profile.getString("nick"));
            item.put("imgUrl", room.cover);
            item.put("type", room.type == 2 ? 2 : 1);
            item.put("title", room.title);
            item.put("peopleNum", room.viewers.size());
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("lvbList", list);
        return data;
    }

    static JSONObject openRoom(ServerRequest request) throws ApiError {
        Account host = request.requireUser();
        LiveState live = live(request);
        int type = request.params.getIntValue("type");
        if (type != 1 && type != 2 && type != 3 && type != 11) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown live type " + type);
        }
        LiveState.Room previous = live.openRoomOf(host.userId);
        if (previous != null) {
            close(request.state, previous);
        }
        LiveState.Room room = live.open(host.userId, type);
        String name = request.params.getString("name");
        room.title = name == null ? "" : name;
        String cover = request.params.getString("imgUrl");
        room.cover = cover != null && !cover.isEmpty() ? fileUrl(request, cover) : host.profile.getString("headImg");
        if (type == 11) {
            room.isSecret = request.params.getIntValue("isSecret") == 1 ? 1 : 0;
            if (room.isSecret == 1) {
                String password = request.params.getString("password");
                if (password == null || password.isEmpty()) {
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "password required");
                }
                room.password = password;
            }
        }
        RoomIm.createGroup(room.groupId, String.valueOf(host.userId), String.valueOf(request.state.systemUserId));
        JSONObject data = roomJson(request, room, host);
        data.put("upstreamAddress", "rtmp://" + host() + "/live/" + room.groupId);
        data.put("token", room.groupId);
        JSONArray virtual = new JSONArray();
        synchronized (live) {
            for (int id : live.virtualViewers) {
                Account account = request.state.accounts.get(id);
                if (account != null) {
                    JSONObject user = new JSONObject(true);
                    user.put("userId", id);
                    user.put("nick", account.profile.getString("nick"));
                    user.put("headImg", account.profile.getString("headImg"));
                    virtual.add(user);
                }
            }
        }
        data.put("virtualUserList", virtual);
        return data;
    }

    private static String host() {
        return "127.0.0.1";
    }

    private static String fileUrl(ServerRequest request, String path) {
        return path.startsWith("http") ? path : request.baseUrl + "/files/" + path;
    }

    static JSONObject confirmPush(ServerRequest request) throws ApiError {
        Account host = request.requireUser();
        LiveState.Room room = hostRoom(request, host);
        if (!room.live) {
            room.live = true;
            room.startedAt = System.currentTimeMillis();
        }
        JSONObject data = new JSONObject(true);
        data.put("recordId", room.recordId);
        return data;
    }

    static JSONObject endLive(ServerRequest request) throws ApiError {
        Account host = request.requireUser();
        LiveState.Room room = hostRoom(request, host);
        close(request.state, room);
        long start = room.startedAt > 0 ? room.startedAt : room.openedAt;
        JSONObject data = new JSONObject(true);
        data.put("duration", (room.endedAt - start) / 1000);
        data.put("peopleNum", room.everViewed.size());
        data.put("income", room.income);
        data.put("endTime", room.endedAt / 1000);
        return data;
    }

    /** The room the request's recordId names, which must be the sender's and still open. */
    private static LiveState.Room hostRoom(ServerRequest request, Account host) throws ApiError {
        LiveState.Room room;
        synchronized (live(request)) {
            room = live(request).rooms.get(request.params.getIntValue("recordId"));
        }
        if (room == null || room.hostId != host.userId) {
            throw new ApiError(CODE_NO_ROOM, "no such room");
        }
        if (!room.isOpen()) {
            throw new ApiError(CODE_NO_ROOM, "the live has ended");
        }
        return room;
    }

    /** Closes the room; everyone still watching is told in the room (popup addressed to them). */
    static void close(ServerState state, LiveState.Room room) {
        List<Integer> watching;
        synchronized (state.area(LiveState.class)) {
            room.ended = true;
            room.endedAt = System.currentTimeMillis();
            watching = new ArrayList<>(room.viewers);
            room.viewers.clear();
        }
        for (int viewer : watching) {
            JSONObject param = new JSONObject(true);
            param.put("group_custom_userid", viewer);
            param.put("popup_type", 1);
            param.put("popup_text", "直播已结束");
            param.put("popup_text_en", "The live has ended");
            RoomIm.send(state, room.groupId, 4, param, "");
        }
    }

    static JSONObject roomInfo(ServerRequest request) throws ApiError {
        Account viewer = request.requireUser();
        int anchorId = request.params.getIntValue("anchorId");
        LiveState.Room room = live(request).openRoomOf(anchorId);
        if (room == null || !room.live) {
            throw new ApiError(CODE_NO_ROOM, "the live has ended");
        }
        Account host = request.state.accounts.get(anchorId);
        JSONObject data = roomJson(request, room, host);
        data.put("isWatch", live(request).follows(viewer.userId, anchorId) ? 1 : 0);
        return data;
    }

    /** What 6013 and 6016 share: the room, its host, notice, top contributors and viewers. */
    private static JSONObject roomJson(ServerRequest request, LiveState.Room room, Account host) {
        LiveState live = live(request);
        JSONObject data = new JSONObject(true);
        data.put("recordId", room.recordId);
        data.put("groupId", room.groupId);
        data.put("rtmpDownstreamAddress", "rtmp://" + host() + "/live/" + room.groupId);
        data.put("peopleNum", room.viewers.size());
        data.put("hasOtherAnchor", 0);
        int version = request.params.getIntValue("noticeVersion");
        data.put("version", live.noticeVersion);
        if (live.noticeVersion > version) {
            data.put("notice_cn", live.noticeCn);
            data.put("notice_en", live.noticeEn);
            data.put("notice_ar", live.noticeAr);
        }
        JSONObject hostInfo = new JSONObject(true);
        hostInfo.put("userId", host.userId);
        hostInfo.put("nick", host.profile.getString("nick"));
        hostInfo.put("headImg", host.profile.getString("headImg"));
        hostInfo.put("fansNum", live.fansOf(host.userId));
        hostInfo.put("diamondSum", host.diamond);
        data.put("hostInfo", hostInfo);
        List<JSONObject> day = ranks(request, host.userId, startOfDay());
        List<JSONObject> week = ranks(request, host.userId, System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
        if (!day.isEmpty()) {
            data.put("dayTopUser", day.get(0));
        }
        if (!week.isEmpty()) {
            data.put("weekTopUser", week.get(0));
        }
        JSONArray users = new JSONArray();
        synchronized (live) {
            for (int userId : room.viewers) {
                Account account = request.state.accounts.get(userId);
                JSONObject user = new JSONObject(true);
                user.put("userId", userId);
                user.put("userIcon", account == null ? "" : account.profile.getString("headImg"));
                users.add(user);
            }
        }
        data.put("userList", users);
        data.put("adList", new JSONArray());
        return data;
    }

    static JSONObject joinOrLeave(ServerRequest request) throws ApiError {
        Account viewer = request.requireUser();
        int action = request.params.getIntValue("action");
        LiveState live = live(request);
        LiveState.Room room = live.openRoomOf(request.params.getIntValue("anchorId"));
        if (action == 1) {
            if (room == null || !room.live) {
                throw new ApiError(CODE_NO_ROOM, "the live has ended");
            }
            synchronized (live) {
                room.viewers.add(viewer.userId);
                room.everViewed.add(viewer.userId);
            }
        } else if (action == 2) {
            if (room != null) {
                synchronized (live) {
                    room.viewers.remove(viewer.userId);
                }
            }
        } else {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown action " + action);
        }
        JSONObject data = new JSONObject(true);
        data.put("peopleNum", room == null ? 0 : room.viewers.size());
        return data;
    }

    /** The host acts on a viewer of the own room: 1 mute, 4 unmute, 3 kick out. */
    static JSONObject moderate(ServerRequest request) throws ApiError {
        Account host = request.requireUser();
        LiveState live = live(request);
        LiveState.Room room = live.openRoomOf(host.userId);
        if (room == null) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "only the host of an open room may do this");
        }
        moderate(request.state, room, request.params.getIntValue("userId"), request.params.getIntValue("action"));
        return new JSONObject();
    }

    static void moderate(ServerState state, LiveState.Room room, int userId, int action) throws ApiError {
        LiveState live = state.area(LiveState.class);
        JSONObject param = new JSONObject(true);
        param.put("group_custom_userid", userId);
        synchronized (live) {
            switch (action) {
                case 1:
                    room.muted.add(userId);
                    param.put("popup_type", 3);
                    param.put("popup_text", "你已被主播禁言");
                    param.put("popup_text_en", "The host has muted you");
                    break;
                case 4:
                    room.muted.remove(userId);
                    param.put("popup_type", 3);
                    param.put("popup_text", "主播已解除你的禁言");
                    param.put("popup_text_en", "The host has unmuted you");
                    break;
                case 3:
                    room.viewers.remove(userId);
                    param.put("popup_type", 2);
                    break;
                default:
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown action " + action);
            }
        }
        RoomIm.send(state, room.groupId, 4, param, "");
    }

    static JSONObject liveCounters(ServerRequest request) throws ApiError {
        Account host = request.requireUser();
        LiveState.Room room = live(request).openRoomOf(host.userId);
        if (room == null) {
            throw new ApiError(CODE_NO_ROOM, "no open room");
        }
        JSONObject data = new JSONObject(true);
        data.put("peopleNum", room.viewers.size());
        data.put("diamondSum", host.diamond);
        return data;
    }

    // ---------------------------------------------------------------- danmu and room chat

    static JSONObject danmuInfo(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        return danmuCounts(live(request), user);
    }

    private static JSONObject danmuCounts(LiveState live, Account user) {
        int[] used;
        synchronized (live) {
            used = live.freeDanmuUsed.computeIfAbsent(user.userId, k -> new int[2]);
        }
        JSONObject data = new JSONObject(true);
        data.put("ordinaryPrice", live.ordinaryDanmuPrice);
        data.put("allLvbPrice", live.allLiveDanmuPrice);
        data.put("freeOrdinaryNum", Math.max(0, live.freeOrdinaryDanmu - used[0]));
        data.put("freeAllLvbNum", Math.max(0, live.freeAllLiveDanmu - used[1]));
        data.put("userGold", user.gold);
        return data;
    }

    /**
     * Type 1 is room chat (free), 2 a danmu in this room, 3 a danmu in every live room. A danmu
     * uses a free one first, else costs its price in gold; a muted viewer can't send.
     */
    static JSONObject sendDanmu(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        LiveState live = live(request);
        int type = request.params.getIntValue("type");
        String content = request.params.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "empty content");
        }
        LiveState.Room room = live.openRoomOf(request.params.getIntValue("anchorId"));
        if (room == null || !room.live) {
            throw new ApiError(CODE_NO_ROOM, "the live has ended");
        }
        if (room.muted.contains(user.userId)) {
            throw new ApiError(CODE_MUTED, "You have been muted by the host");
        }
        if (type == 2 || type == 3) {
            int slot = type == 2 ? 0 : 1;
            int free = type == 2 ? live.freeOrdinaryDanmu : live.freeAllLiveDanmu;
            int price = type == 2 ? live.ordinaryDanmuPrice : live.allLiveDanmuPrice;
            synchronized (user) {
                int[] used;
                synchronized (live) {
                    used = live.freeDanmuUsed.computeIfAbsent(user.userId, k -> new int[2]);
                }
                if (used[slot] < free) {
                    used[slot]++;
                } else if (user.gold < price) {
                    throw new ApiError(CODE_GOLD_SHORT, "Not enough gold");
                } else {
                    user.gold -= price;
                }
            }
        } else if (type != 1) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown type " + type);
        }
        Account host = request.state.accounts.get(room.hostId);
        JSONObject param = sender(user);
        if (type == 1) {
            RoomIm.send(request.state, room.groupId, 0, param, content);
        } else {
            param.put("bullet_screen_text", content);
            param.put("bullet_screen_type", type == 2 ? 1 : 2);
            param.put("group_custom_anchorid", room.hostId);
            param.put("group_custom_anchornick", host == null ? "" : host.profile.getString("nick"));
            List<LiveState.Room> targets = new ArrayList<>();
            if (type == 2) {
                targets.add(room);
            } else {
                synchronized (live) {
                    for (LiveState.Room other : live.rooms.values()) {
                        if (other.live && other.isOpen()) {
                            targets.add(other);
                        }
                    }
                }
            }
            for (LiveState.Room target : targets) {
                RoomIm.send(request.state, target.groupId, 3, param, "");
            }
        }
        return danmuCounts(live, user);
    }

    private static JSONObject sender(Account user) {
        JSONObject param = new JSONObject(true);
        param.put("group_custom_userid", user.userId);
        param.put("group_custom_usernick", user.profile.getString("nick"));
        param.put("group_custom_headimg", user.profile.getString("headImg"));
        param.put("group_custom_uservip", user.isVip);
        return param;
    }

    // ---------------------------------------------------------------- gifts

    /**
     * A gift in a room (7001 type 5 live, 6/7 PK, 8 voice room), already paid: the host's room
     * income and the contribution ranks grow, and the gift is shown in the room.
     */
    static void onSpending(ServerState state, String baseUrl, ChatState.Spending spending) {
        if (spending.type < 5 || spending.type > 8 || !spending.isGift()) {
            return;
        }
        LiveState live = state.area(LiveState.class);
        LiveState.Room room;
        if (spending.groupId != null) {
            room = live.byGroup(spending.groupId);
        } else {
            room = live.openRoomOf(spending.toId);
            if (room == null) {
                room = live.watchedBy(spending.fromId);
            }
        }
        synchronized (live) {
            if (room != null && room.isOpen() && room.hostId == spending.toId) {
                room.income += spending.income;
            }
            live.gifts.add(new LiveState.Gift(spending.fromId, spending.toId, spending.giftId, spending.count, spending.gold, spending.type));
        }
        if (room == null || !room.isOpen()) {
            return;
        }
        Account user = state.accounts.get(spending.fromId);
        ChatState.Gift gift = state.area(ChatState.class).gift(spending.giftId);
        if (user == null || gift == null) {
            return;
        }
        JSONObject param = sender(user);
        param.put("gift_custom_id", gift.giftId);
        param.put("gift_custom_name", gift.name);
        param.put("gift_custom_name_en", gift.name);
        param.put("gift_custom_image", baseUrl + "/files/" + gift.img);
        param.put("gift_custom_count", spending.count);
        param.put("group_custom_anchorid", spending.toId);
        param.put("system_text", user.profile.getString("nick") + " 送出 " + gift.name);
        param.put("system_text_en", user.profile.getString("nick") + " sent " + gift.name);
        RoomIm.send(state, room.groupId, 1, param, "");
    }

    // ---------------------------------------------------------------- ranks, cards, follows

    static JSONObject contributionRank(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        int anchorId = request.params.getIntValue("anchorId");
        int type = request.params.getIntValue("type");
        long since = type == 2 ? 0 : System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        List<JSONObject> list = ranks(request, anchorId, since);
        JSONObject mine = new JSONObject(true);
        mine.put("rank", 0);
        mine.put("score", 0);
        for (JSONObject row : list) {
            if (row.getIntValue("userId") == user.userId) {
                mine.put("rank", row.getIntValue("rank"));
                mine.put("score", row.getIntValue("score"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("rankList", list);
        data.put("myRankInfo", mine);
        return data;
    }

    /** Senders to anchorId since the time, by gold spent (most first), as LiveRoomContribution reads them. */
    private static List<JSONObject> ranks(ServerRequest request, int anchorId, long since) {
        LiveState live = live(request);
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        synchronized (live) {
            for (LiveState.Gift gift : live.gifts) {
                if (gift.anchorId == anchorId && gift.time >= since) {
                    sums.merge(gift.senderId, gift.gold, Integer::sum);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : sorted) {
            Account account = request.state.accounts.get(entry.getKey());
            JSONObject row = new JSONObject(true);
            row.put("userId", entry.getKey());
            row.put("nick", account == null ? "" : account.profile.getString("nick"));
            row.put("headImg", account == null ? "" : account.profile.getString("headImg"));
            row.put("goldLevel", 0);
            row.put("rank", rows.size() + 1);
            row.put("score", entry.getValue());
            rows.add(row);
        }
        return rows;
    }

    private static long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A user's card: profile, whether the asker follows them, and (in a room) whether they are muted. */
    static JSONObject userCard(ServerRequest request) throws ApiError {
        Account asker = request.requireUser();
        Account user = request.state.accounts.get(request.params.getIntValue("userId"));
        if (user == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such user");
        }
        LiveState live = live(request);
        JSONObject info = user.userData();
        info.remove("gold");
        info.put("isAuth", user.profile.getIntValue("isAuth"));
        JSONObject data = new JSONObject(true);
        data.put("userInfo", info);
        data.put("isWatch", live.follows(asker.userId, user.userId) ? 1 : 2);
        LiveState.Room room = live.openRoomOf(request.params.containsKey("anchorId") ? request.params.getIntValue("anchorId") : asker.userId);
        data.put("isLvbForbid", room != null && room.muted.contains(user.userId) ? 1 : 2);
        return data;
    }

    /** watchAction 1 follows userIdTo, 2 stops following. */
    static JSONObject follow(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        int other = request.params.getIntValue("userIdTo");
        int action = request.params.getIntValue("watchAction");
        if (other == user.userId || !request.state.accounts.containsKey(other)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "can't follow this user");
        }
        if (action != 1 && action != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown watchAction " + action);
        }
        live(request).setFollow(user.userId, other, action == 1);
        JSONObject data = new JSONObject(true);
        data.put("isWatch", action == 1 ? 1 : 2);
        return data;
    }
}
