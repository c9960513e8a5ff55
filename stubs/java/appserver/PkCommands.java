// Part of the server replacement for the app's own API server (see AppServer): PK between two live
// hosts ("malt") and the arena.
// PK: 6021 hosts one may invite (live, not in a battle; needs the link level) · 6022 invite
// (the invitee hears it over IM, type 7) · 6023 the invitee's reply (1 accept: both rooms get the
// PK start, room message 9; 2 refuse: the inviter hears it, type 8) · 6024 battle details · 6025
// end (type 1) · 6036 live scores and the time left · 6029 PK win lists (1 today, 2 yesterday, 3 week)
// · 6030 PK rule. Arena: 6013 type 3 is refused outside the config's window or below the arena
// level; a type-3 room that goes live (6014) waits and is matched with the next one (both hosts hear
// it over IM, type 10) · 6031 battles going on · 6032 rule · 6033 details · 6034 end · 6035 rankings
// (1 hosts by income, 2 senders by gold) · 6037 live scores. Gifts (7001) to a host during a battle
// count for that host; when the time is over (or a host ends it) the server computes the result and
// both rooms get it (room message 12 for a PK, 13 for the arena). The handshake (1000) carries the
// arena window and both levels.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PkCommands {

    static final int CODE_NOT_LIVE = 6021;
    static final int CODE_NO_PERMISSION = 6022;
    static final int CODE_BUSY = 6023;
    static final int CODE_NO_BATTLE = 6024;
    static final int CODE_ARENA_CLOSED = 6031;

    private PkCommands() {
    }

    static void install(AppServer server) {
        ServerState state = server.state();
        wrap(server, 1000, (request, data) -> {
            PkState pk = pk(request);
            data.put("arenaStart", pk.arenaStart);
            data.put("arenaEnd", pk.arenaEnd);
            data.put("linkMicLevel", pk.linkMicLevel);
            data.put("arenaRequirement", pk.arenaRequirement);
        });
        before(server, 6013, PkCommands::checkArenaEntry);
        wrap(server, 6014, (request, data) -> arenaQueue(request));
        before(server, 6015, request -> {
            Account host = request.user();
            PkState.Battle battle = host == null ? null : pk(request).activeOf(host.userId);
            if (battle != null) {
                end(request.state, battle);
            }
        });
        wrap(server, 6016, PkCommands::linkAnchorOfRoom);
        server.register(6021, PkCommands::linkableHosts);
        server.register(6022, PkCommands::invite);
        server.register(6023, PkCommands::reply);
        server.register(6024, PkCommands::detail);
        server.register(6025, PkCommands::endBattle);
        server.register(6029, PkCommands::winList);
        server.register(6030, PkCommands::pkRule);
        server.register(6031, PkCommands::arenaList);
        server.register(6032, PkCommands::arenaRule);
        server.register(6033, PkCommands::detail);
        server.register(6034, PkCommands::endBattle);
        server.register(6035, PkCommands::arenaRank);
        server.register(6036, PkCommands::liveData);
        server.register(6037, PkCommands::liveData);
        state.area(ChatState.class).spendingListeners.add(spending -> onSpending(state, spending));
    }

    private interface After {
        void apply(ServerRequest request, JSONObject data) throws ApiError;
    }

    private interface Before {
        void check(ServerRequest request) throws ApiError;
    }

    /** Runs the command's handler, then adds to its answer. */
    private static void wrap(AppServer server, int command, After after) {
        CommandHandler handler = server.handler(command);
        if (handler == null) {
            return;
        }
        server.register(command, request -> {
            JSONObject data = handler.handle(request);
            if (data == null) {
                data = new JSONObject(true);
            }
            after.apply(request, data);
            return data;
        });
    }

    /** Checks (or acts) before the command's handler runs. */
    private static void before(AppServer server, int command, Before before) {
        CommandHandler handler = server.handler(command);
        if (handler == null) {
            return;
        }
        server.register(command, request -> {
            before.check(request);
            return handler.handle(request);
        });
    }

    private static PkState pk(ServerRequest request) {
        return request.state.area(PkState.class);
    }

    private static LiveState live(ServerState state) {
        return state.area(LiveState.class);
    }

    /** The host's open video room that is live, or null. */
    private static LiveState.Room liveRoom(ServerState state, int hostId) {
        LiveState.Room room = live(state).openRoomOf(hostId);
        return room != null && room.live && (room.type == 1 || room.type == 3) ? room : null;
    }

    private static String nick(Account account) {
        return account == null ? "" : account.profile.getString("nick");
    }

    private static String head(Account account) {
        return account == null ? "" : account.profile.getString("headImg");
    }

    private static String stream(LiveState.Room room) {
        return room == null ? "" : "rtmp://127.0.0.1/live/" + room.groupId;
    }

    // ---------------------------------------------------------------- PK invitations

    static JSONObject linkableHosts(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PkState pk = pk(request);
        requireLinkHost(request.state, pk, me);
        List<LiveState.Room> rooms = new ArrayList<>();
        LiveState live = live(request.state);
        synchronized (live) {
            for (LiveState.Room room : live.rooms.values()) {
                if (room.isOpen() && room.live && room.type == 1 && room.hostId != me.userId) {
                    rooms.add(room);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (LiveState.Room room : rooms) {
            if (pk.activeOf(room.hostId) != null) {
                continue;
            }
            Account host = request.state.accounts.get(room.hostId);
            JSONObject item = new JSONObject(true);
            item.put("userId", room.hostId);
            item.put("nick", nick(host));
            item.put("headImg", head(host));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("maltList", list);
        return data;
    }

    /** The host must be live with a video room, have the link level and not be in a battle. */
    private static LiveState.Room requireLinkHost(ServerState state, PkState pk, Account host) throws ApiError {
        LiveState.Room room = liveRoom(state, host.userId);
        if (room == null || room.type != 1) {
            throw new ApiError(CODE_NOT_LIVE, "Go live first");
        }
        if (pk.linkPermission(host) != 1) {
            throw new ApiError(CODE_NO_PERMISSION, "Your level is too low for PK");
        }
        if (pk.activeOf(host.userId) != null) {
            throw new ApiError(CODE_BUSY, "Already in a PK");
        }
        return room;
    }

    static JSONObject invite(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PkState pk = pk(request);
        requireLinkHost(request.state, pk, me);
        Account other = request.state.accounts.get(request.params.getIntValue("userIdTo"));
        LiveState.Room otherRoom = other == null ? null : liveRoom(request.state, other.userId);
        if (other == null || other.userId == me.userId || otherRoom == null || otherRoom.type != 1) {
            throw new ApiError(CODE_NOT_LIVE, "The host is not live");
        }
        if (pk.activeOf(other.userId) != null) {
            throw new ApiError(CODE_BUSY, "The host is in another PK");
        }
        PkState.Battle battle = pk.newBattle(false, me.userId, other.userId);
        JSONObject msg = new JSONObject(true);
        msg.put("im_custom_type", 7);
        msg.put("im_custom_idfrom", me.userId);
        msg.put("im_custom_nickfrom", nick(me));
        msg.put("im_custom_imagefrom", head(me));
        msg.put("lvb_malt_id", battle.id);
        c2c(String.valueOf(me.userId), other.userId, msg);
        JSONObject data = new JSONObject(true);
        data.put("maltId", battle.id);
        data.put("maltTimeLimit", pk.maltTimeLimit);
        data.put("maltVersion", String.valueOf(pk.maltVersion));
        return data;
    }

    static JSONObject reply(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PkState pk = pk(request);
        PkState.Battle battle = pk.battle(request.params.getString("maltId"));
        if (battle == null || battle.arena || battle.toId != me.userId
                || battle.fromId != request.params.getIntValue("userIdFrom") || battle.status != PkState.INVITED) {
            throw new ApiError(CODE_NO_BATTLE, "The PK invitation is over");
        }
        int reply = request.params.getIntValue("reply");
        if (reply == 2) {
            battle.status = PkState.REFUSED;
            battle.endedAt = System.currentTimeMillis();
            JSONObject msg = new JSONObject(true);
            msg.put("im_custom_type", 8);
            msg.put("im_custom_idfrom", me.userId);
            msg.put("im_custom_nickfrom", nick(me));
            msg.put("lvb_malt_id", battle.id);
            msg.put("pk_custom_reply", 2);
            c2c(String.valueOf(me.userId), battle.fromId, msg);
        } else if (reply == 1) {
            if (liveRoom(request.state, battle.fromId) == null || liveRoom(request.state, me.userId) == null) {
                battle.status = PkState.ENDED;
                throw new ApiError(CODE_NOT_LIVE, "The host is not live");
            }
            start(request.state, pk, battle, pk.maltTimeLimit);
        } else {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown reply " + reply);
        }
        JSONObject data = new JSONObject(true);
        data.put("maltId", battle.id);
        data.put("status", battle.status);
        return data;
    }

    /** The battle runs from now; each host's room hears who the opponent is (room message 9). */
    private static void start(ServerState state, PkState pk, PkState.Battle battle, int seconds) {
        battle.startedAt = System.currentTimeMillis();
        battle.endsAt = battle.startedAt + seconds * 1000L;
        battle.status = PkState.RUNNING;
        for (int hostId : new int[]{battle.fromId, battle.toId}) {
            LiveState.Room room = live(state).openRoomOf(hostId);
            if (room != null) {
                synchronized (battle) {
                    battle.maxViewers.put(hostId, room.viewers.size());
                }
            }
        }
        for (int hostId : new int[]{battle.fromId, battle.toId}) {
            LiveState.Room room = live(state).openRoomOf(hostId);
            int otherId = battle.other(hostId);
            Account other = state.accounts.get(otherId);
            if (room == null) {
                continue;
            }
            JSONObject param = new JSONObject(true);
            param.put("group_custom_anchorid", otherId);
            param.put("group_custom_anchornick", nick(other));
            param.put("group_custom_anchorheadimg", head(other));
            param.put("group_custom_laliu", stream(live(state).openRoomOf(otherId)));
            param.put("authorToDiamond", String.valueOf(other == null ? 0 : other.diamond));
            param.put("time", seconds);
            RoomIm.send(state, room.groupId, 9, param, "");
        }
    }

    /** The battle's details (6024 for a PK, 6033 for the arena). */
    static JSONObject detail(ServerRequest request) throws ApiError {
        request.requireUser();
        PkState.Battle battle = battleOf(request);
        expire(request.state, battle);
        JSONObject data = new JSONObject(true);
        data.put(battle.arena ? "arenaId" : "maltId", battle.id);
        data.put("status", battle.status);
        data.put("userIdFrom", battle.fromId);
        data.put("userIdTo", battle.toId);
        data.put("time", timeLeft(battle));
        data.put("winnerId", battle.winnerId);
        return data;
    }

    private static PkState.Battle battleOf(ServerRequest request) throws ApiError {
        String id = request.params.containsKey("arenaId") ? request.params.getString("arenaId") : request.params.getString("maltId");
        PkState.Battle battle = pk(request).battle(id);
        if (battle == null) {
            throw new ApiError(CODE_NO_BATTLE, "No such battle");
        }
        return battle;
    }

    private static int timeLeft(PkState.Battle battle) {
        if (battle.status != PkState.RUNNING) {
            return 0;
        }
        return (int) Math.max(0, (battle.endsAt - System.currentTimeMillis() + 999) / 1000);
    }

    /** A running battle whose time is over ends now. */
    private static void expire(ServerState state, PkState.Battle battle) {
        if (battle.status == PkState.RUNNING && System.currentTimeMillis() >= battle.endsAt) {
            end(state, battle);
        }
    }

    /** 6025 / 6034 type 1: one of the two hosts ends the battle (an invitation is withdrawn). */
    static JSONObject endBattle(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PkState.Battle battle = battleOf(request);
        if (!battle.has(me.userId)) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "Not your battle");
        }
        if (request.params.getIntValue("type") != 1) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown type");
        }
        end(request.state, battle);
        JSONObject data = new JSONObject(true);
        data.put("status", battle.status);
        data.put("winnerId", battle.winnerId);
        return data;
    }

    /**
     * Ends the battle: an invitation is just over; a running battle gets its result, the gifts
     * deciding (more diamonds wins, equal is a draw). The arena's winner takes the extra diamonds
     * from the loser. Both rooms get the result from their host's side (12 PK, 13 arena).
     */
    static void end(ServerState state, PkState.Battle battle) {
        int extra;
        synchronized (battle) {
            if (battle.status == PkState.INVITED) {
                battle.status = PkState.ENDED;
                battle.endedAt = System.currentTimeMillis();
                return;
            }
            if (battle.status != PkState.RUNNING) {
                return;
            }
            battle.status = PkState.ENDED;
            battle.endedAt = System.currentTimeMillis();
            int from = battle.incomeOf(battle.fromId);
            int to = battle.incomeOf(battle.toId);
            battle.winnerId = from > to ? battle.fromId : to > from ? battle.toId : 0;
            extra = 0;
            if (battle.arena && battle.winnerId != 0) {
                Account winner = state.accounts.get(battle.winnerId);
                Account loser = state.accounts.get(battle.other(battle.winnerId));
                if (winner != null && loser != null) {
                    synchronized (loser) {
                        extra = Math.min(state.area(PkState.class).arenaExtra, Math.max(0, loser.diamond));
                        loser.diamond -= extra;
                    }
                    synchronized (winner) {
                        winner.diamond += extra;
                    }
                }
            }
        }
        for (int hostId : new int[]{battle.fromId, battle.toId}) {
            LiveState.Room room = live(state).openRoomOf(hostId);
            if (room == null) {
                continue;
            }
            int otherId = battle.other(hostId);
            JSONObject param = new JSONObject(true);
            param.put("im_custom_idfrom", String.valueOf(hostId));
            param.put("im_custom_idto", String.valueOf(otherId));
            side(state, battle, hostId, "from", param);
            side(state, battle, otherId, "to", param);
            int win = battle.winnerId == 0 ? 0 : battle.winnerId == hostId ? 1 : 2;
            param.put("user_win", win);
            param.put("extra_income", win == 1 ? extra : win == 2 ? -extra : 0);
            Account winner = state.accounts.get(battle.winnerId);
            param.put("malt_winner_text", winner == null ? "Draw" : nick(winner) + " wins");
            RoomIm.send(state, room.groupId, battle.arena ? 13 : 12, param, "");
        }
    }

    /** One side of a result (keys author_<side>_id ... as ImLvbItem reads them). */
    private static void side(ServerState state, PkState.Battle battle, int hostId, String side, JSONObject param) {
        Account host = state.accounts.get(hostId);
        param.put("author_" + side + "_id", String.valueOf(hostId));
        param.put("authorid_" + side + "_nick", nick(host));
        param.put("authorid_" + side + "_headimg", head(host));
        synchronized (battle) {
            param.put("max_num_" + side, battle.maxViewers.getOrDefault(hostId, 0));
            param.put("author_" + side + "_income", battle.incomeOf(hostId));
        }
        Map.Entry<Integer, Integer> top = topSender(battle, hostId);
        Account sender = top == null ? null : state.accounts.get(top.getKey());
        param.put("user_" + side + "_nick", nick(sender));
        param.put("user_" + side + "_headimg", head(sender));
        param.put("user_send_" + side + "_gold", top == null ? 0 : top.getValue());
    }

    private static Map.Entry<Integer, Integer> topSender(PkState.Battle battle, int hostId) {
        synchronized (battle) {
            Map<Integer, Integer> senders = battle.senders.get(hostId);
            Map.Entry<Integer, Integer> top = null;
            if (senders != null) {
                for (Map.Entry<Integer, Integer> entry : senders.entrySet()) {
                    if (top == null || entry.getValue() > top.getValue()) {
                        top = entry;
                    }
                }
            }
            return top == null ? null : new java.util.AbstractMap.SimpleEntry<>(top);
        }
    }

    /** 6036 / 6037: the scores from the asking host's side and the seconds left (PkLiveData's keys). */
    static JSONObject liveData(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        PkState.Battle battle = battleOf(request);
        int hostId = request.params.containsKey("anchorId") ? request.params.getIntValue("anchorId") : me.userId;
        if (!battle.has(hostId)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "Not this battle's host");
        }
        expire(request.state, battle);
        int otherId = battle.other(hostId);
        Account other = request.state.accounts.get(otherId);
        Account host = request.state.accounts.get(hostId);
        JSONObject data = new JSONObject(true);
        data.put("time", timeLeft(battle));
        data.put("status", battle.status);
        data.put("authorIdFrom", String.valueOf(hostId));
        data.put("authorFromNick", nick(host));
        data.put("authorFromHeadImg", head(host));
        data.put("authorFromIncome", battle.incomeOf(hostId));
        data.put("authorIdTo", String.valueOf(otherId));
        data.put("authorToNick", nick(other));
        data.put("authorToIncome", battle.incomeOf(otherId));
        data.put("authorToDiamond", String.valueOf(other == null ? 0 : other.diamond));
        topOf(request.state, battle, hostId, "From", data);
        topOf(request.state, battle, otherId, "To", data);
        return data;
    }

    private static void topOf(ServerState state, PkState.Battle battle, int hostId, String side, JSONObject data) {
        Map.Entry<Integer, Integer> top = topSender(battle, hostId);
        Account sender = top == null ? null : state.accounts.get(top.getKey());
        data.put("hasUserSend" + side, sender == null ? 0 : 1);
        if (sender != null) {
            data.put("userSend" + side + "Nick", nick(sender));
            data.put("userSend" + side + "HeadImg", head(sender));
            data.put("userSendGold" + side, String.valueOf(top.getValue()));
        }
    }

    /** A gift (7001) to a host in a running battle counts for that host. */
    static void onSpending(ServerState state, ChatState.Spending spending) {
        if (spending.giftId <= 0) {
            return;
        }
        PkState.Battle battle = state.area(PkState.class).runningOf(spending.toId);
        if (battle == null) {
            return;
        }
        if (System.currentTimeMillis() >= battle.endsAt) {
            end(state, battle);
            return;
        }
        synchronized (battle) {
            battle.income.merge(spending.toId, spending.income, Integer::sum);
            battle.senders.computeIfAbsent(spending.toId, k -> new LinkedHashMap<>()).merge(spending.fromId, spending.gold, Integer::sum);
        }
        LiveState.Room room = live(state).openRoomOf(spending.toId);
        if (room != null) {
            synchronized (battle) {
                battle.maxViewers.merge(spending.toId, room.viewers.size(), Math::max);
            }
        }
    }

    /** 6016: a room in a battle names the other host (hasOtherAnchor, linkAnchor) for a viewer. */
    private static void linkAnchorOfRoom(ServerRequest request, JSONObject data) {
        int anchorId = request.params.getIntValue("anchorId");
        PkState.Battle battle = pk(request).runningOf(anchorId);
        if (battle == null) {
            return;
        }
        int otherId = battle.other(anchorId);
        Account other = request.state.accounts.get(otherId);
        LiveState.Room room = live(request.state).openRoomOf(otherId);
        JSONObject link = new JSONObject(true);
        link.put("userIdTo", otherId);
        link.put("nickTo", nick(other));
        link.put("headImgTo", head(other));
        link.put("diamondTo", String.valueOf(other == null ? 0 : other.diamond));
        link.put("type", battle.arena ? 2 : 1);
        link.put("id", battle.id);
        link.put("groupIdTo", room == null ? "" : room.groupId);
        link.put("rtmpDownstreamAddress", stream(room));
        data.put("hasOtherAnchor", 1);
        data.put("linkAnchor", link);
    }

    // ---------------------------------------------------------------- rules and win lists

    static JSONObject pkRule(ServerRequest request) throws ApiError {
        request.requireUser();
        PkState pk = pk(request);
        JSONObject notice = new JSONObject(true);
        notice.put("maltTimeLimit", pk.maltTimeLimit);
        notice.put("maltVersion", pk.maltVersion);
        JSONObject data = new JSONObject(true);
        data.put("maltNotice", notice);
        data.put("pkRule", pk.pkRule);
        return data;
    }

    static JSONObject arenaRule(ServerRequest request) throws ApiError {
        request.requireUser();
        PkState pk = pk(request);
        JSONObject data = new JSONObject(true);
        data.put("arenaVersion", pk.arenaVersion);
        data.put("arenaRule", pk.arenaRule);
        return data;
    }

    /** Start (inclusive) and end (exclusive) of the period: 1 today, 2 yesterday, 3 the last 7 days. */
    private static long[] period(int type) throws ApiError {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        switch (type) {
            case 1:
                return new long[]{today, Long.MAX_VALUE};
            case 2:
                return new long[]{today - 24L * 3600 * 1000, today};
            case 3:
                return new long[]{today - 6L * 24 * 3600 * 1000, Long.MAX_VALUE};
            default:
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown period " + type);
        }
    }

    private static List<PkState.Battle> ended(PkState pk, boolean arena, long[] period) {
        List<PkState.Battle> list = new ArrayList<>();
        synchronized (pk) {
            for (PkState.Battle battle : pk.battles.values()) {
                if (battle.arena == arena && battle.status == PkState.ENDED && battle.startedAt > 0
                        && battle.endedAt >= period[0] && battle.endedAt < period[1]) {
                    list.add(battle);
                }
            }
        }
        return list;
    }

    /** 6029: PK winners of the period by wins (WinItem: winNum, sum = battles), and the asker's place. */
    static JSONObject winList(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        List<PkState.Battle> battles = ended(pk(request), false, period(request.params.getIntValue("type")));
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (PkState.Battle battle : battles) {
            for (int hostId : new int[]{battle.fromId, battle.toId}) {
                int[] c = counts.computeIfAbsent(hostId, k -> new int[2]);
                c[1]++;
                if (battle.winnerId == hostId) {
                    c[0]++;
                }
            }
        }
        List<Map.Entry<Integer, int[]>> sorted = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            if (entry.getValue()[0] > 0) {
                sorted.add(entry);
            }
        }
        sorted.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
        JSONArray list = new JSONArray();
        int myRank = 0;
        for (Map.Entry<Integer, int[]> entry : sorted) {
            Account host = request.state.accounts.get(entry.getKey());
            JSONObject item = new JSONObject(true);
            item.put("nick", nick(host));
            item.put("headImg", head(host));
            item.put("winNum", entry.getValue()[0]);
            item.put("sum", entry.getValue()[1]);
            list.add(item);
            if (entry.getKey() == me.userId) {
                myRank = list.size();
            }
        }
        JSONObject mine = new JSONObject(true);
        mine.put("winRank", myRank);
        mine.put("nick", nick(me));
        mine.put("headImg", head(me));
        int[] own = counts.get(me.userId);
        mine.put("winNum", own == null ? 0 : own[0]);
        JSONObject data = new JSONObject(true);
        data.put("winList", list);
        data.put("hasUserWin", 1);
        data.put("userWin", mine);
        return data;
    }

    // ---------------------------------------------------------------- arena

    /** 6013 type 3 (arena live): only inside the window and with the arena level. */
    private static void checkArenaEntry(ServerRequest request) throws ApiError {
        if (request.params.getIntValue("type") != 3) {
            return;
        }
        Account me = request.requireUser();
        PkState pk = pk(request);
        if (!inWindow(pk.arenaStart, pk.arenaEnd)) {
            throw new ApiError(CODE_ARENA_CLOSED, "The arena is not open now");
        }
        if (pk.arenaPermission(me) != 1) {
            throw new ApiError(CODE_NO_PERMISSION, "Your level is too low for the arena");
        }
    }

    /** True when now is inside the daily window "HH:mm"–"HH:mm" (a window may pass midnight). */
    static boolean inWindow(String start, String end) {
        int s = minuteOfDay(start);
        int e = minuteOfDay(end);
        if (s < 0 || e < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int n = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return s <= e ? n >= s && n <= e : n >= s || n <= e;
    }

    private static int minuteOfDay(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** After 6014: an arena room that went live waits, and two waiting rooms are matched. */
    private static void arenaQueue(ServerRequest request) {
        Account me = request.user();
        if (me == null) {
            return;
        }
        LiveState.Room room = liveRoom(request.state, me.userId);
        if (room == null || room.type != 3) {
            return;
        }
        matchArena(request.state, room);
    }

    /**
     * Puts the arena room in the queue; when another host's arena room waits, the two are matched:
     * a battle starts and both hosts hear who they fight (IM type 10; the one who waited first
     * starts the battle, the other hears "room ready", type 12).
     */
    static void matchArena(ServerState state, LiveState.Room room) {
        PkState pk = state.area(PkState.class);
        LiveState.Room waiting = null;
        synchronized (pk) {
            for (int recordId : new ArrayList<>(pk.arenaQueue)) {
                LiveState.Room other = live(state).rooms.get(recordId);
                if (other == null || !other.isOpen() || pk.activeOf(other.hostId) != null) {
                    pk.arenaQueue.remove(Integer.valueOf(recordId));
                } else if (other.hostId != room.hostId && waiting == null) {
                    waiting = other;
                }
            }
            if (waiting == null) {
                if (!pk.arenaQueue.contains(room.recordId)) {
                    pk.arenaQueue.add(room.recordId);
                }
                return;
            }
            pk.arenaQueue.remove(Integer.valueOf(waiting.recordId));
            pk.arenaQueue.remove(Integer.valueOf(room.recordId));
        }
        PkState.Battle battle = pk.newBattle(true, waiting.hostId, room.hostId);
        start(state, pk, battle, pk.arenaTimeLimit);
        for (int hostId : new int[]{battle.fromId, battle.toId}) {
            int otherId = battle.other(hostId);
            Account other = state.accounts.get(otherId);
            JSONObject msg = new JSONObject(true);
            msg.put("im_custom_type", 10);
            msg.put("lvb_arena_id", Integer.parseInt(battle.id));
            msg.put("im_custom_idfrom", otherId);
            msg.put("im_custom_nickfrom", nick(other));
            msg.put("im_custom_imagefrom", head(other));
            msg.put("lvb_la_liu", stream(live(state).openRoomOf(otherId)));
            msg.put("diamond", String.valueOf(other == null ? 0 : other.diamond));
            msg.put("start_user", hostId == battle.fromId ? 1 : 0);
            c2c(String.valueOf(state.systemUserId), hostId, msg);
            if (hostId != battle.fromId) {
                JSONObject ready = new JSONObject(true);
                ready.put("im_custom_type", 12);
                ready.put("lvb_arena_id", Integer.parseInt(battle.id));
                c2c(String.valueOf(state.systemUserId), hostId, ready);
            }
        }
    }

    /** 6031: arena battles going on (ArenaItem's keys), page by page. */
    static JSONObject arenaList(ServerRequest request) throws ApiError {
        request.requireUser();
        PkState pk = pk(request);
        int page = Math.max(1, request.params.getIntValue("page"));
        int size = request.params.getIntValue("pageSize") > 0 ? request.params.getIntValue("pageSize") : 20;
        List<PkState.Battle> running = new ArrayList<>();
        synchronized (pk) {
            for (PkState.Battle battle : pk.battles.values()) {
                if (battle.arena && battle.status == PkState.RUNNING) {
                    running.add(battle);
                }
            }
        }
        for (PkState.Battle battle : running) {
            expire(request.state, battle);
        }
        running.removeIf(b -> b.status != PkState.RUNNING);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < running.size() && i < page * size; i++) {
            PkState.Battle battle = running.get(i);
            LiveState.Room from = live(request.state).openRoomOf(battle.fromId);
            LiveState.Room to = live(request.state).openRoomOf(battle.toId);
            JSONObject item = new JSONObject(true);
            item.put("userIdFrom", battle.fromId);
            item.put("imgUrlFrom", from == null ? "" : from.cover);
            item.put("userIdTo", battle.toId);
            item.put("imgUrlTo", to == null ? "" : to.cover);
            item.put("diamond", String.valueOf(battle.incomeOf(battle.fromId) + battle.incomeOf(battle.toId)));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("arenaList", list);
        return data;
    }

    /** 6035: arena ranking of the last 7 days: 1 hosts by income won, 2 senders by gold; the asker's place. */
    static JSONObject arenaRank(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        int type = request.params.getIntValue("type");
        if (type != 1 && type != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown type " + type);
        }
        List<PkState.Battle> battles = ended(pk(request), true, period(3));
        Map<Integer, int[]> sums = new LinkedHashMap<>();
        for (PkState.Battle battle : battles) {
            for (int hostId : new int[]{battle.fromId, battle.toId}) {
                if (type == 1) {
                    int[] s = sums.computeIfAbsent(hostId, k -> new int[2]);
                    s[1] += battle.incomeOf(hostId);
                    if (battle.winnerId == hostId) {
                        s[0]++;
                    }
                } else {
                    synchronized (battle) {
                        Map<Integer, Integer> senders = battle.senders.get(hostId);
                        if (senders != null) {
                            for (Map.Entry<Integer, Integer> e : senders.entrySet()) {
                                sums.computeIfAbsent(e.getKey(), k -> new int[2])[1] += e.getValue();
                            }
                        }
                    }
                }
            }
        }
        List<Map.Entry<Integer, int[]>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort((a, b) -> b.getValue()[1] - a.getValue()[1]);
        JSONArray list = new JSONArray();
        int myRank = 0;
        int mySum = 0;
        for (Map.Entry<Integer, int[]> entry : sorted) {
            Account account = request.state.accounts.get(entry.getKey());
            JSONObject item = new JSONObject(true);
            item.put("nick", nick(account));
            item.put("headImg", head(account));
            item.put("winNum", entry.getValue()[0]);
            item.put("sum", entry.getValue()[1]);
            list.add(item);
            if (entry.getKey() == me.userId) {
                myRank = list.size();
                mySum = entry.getValue()[1];
            }
        }
        JSONObject mine = new JSONObject(true);
        mine.put("nick", nick(me));
        mine.put("rank", myRank);
        mine.put("income", mySum);
        // What is still missing to enter the list's top 10 (0 once in).
        int tenth = list.size() >= 10 ? list.getJSONObject(9).getIntValue("sum") : 0;
        mine.put("value", myRank > 0 && myRank <= 10 ? 0 : Math.max(1, tenth - mySum + 1));
        JSONObject data = new JSONObject(true);
        data.put("winSum", list);
        data.put("hasUserWin", 1);
        data.put("userWin", mine);
        data.put("timeStr", "7 days");
        return data;
    }

    // ---------------------------------------------------------------- IM

    /** A one-to-one IM message (text + custom element, as ImCustomMessage reads it). */
    private static void c2c(String fromId, int toId, JSONObject custom) {
        try {
            TIMMessage msg = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText("");
            msg.addElement(text);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(custom.toJSONString().getBytes(StandardCharsets.UTF_8));
            msg.addElement(elem);
            LocalNetwork.sendC2C(fromId, String.valueOf(toId), msg);
        } catch (LinkageError e) {
            // no IM network in this process
        }
    }
}
