// Part of the server replacement for the app's own API server (see AppServer): voice rooms.
// A voice room is a live room of type 11 (6013 opens it, with isSecret and password; LiveCommands keeps
// it). 6047 lists the open voice rooms · 6044 room action (1 join, checking the password; 2 leave,
// giving up the seat with the rank; 3 the host closes the room) · 6045 seat action (1 ask for a seat,
// 2 leave the own seat, 3 the host answers an application with reply 1 yes / 2 no, 4 the host's seat
// operation 1 mute / 2 remove / 3 unmute) · 6046 room info (seats, host, top contributors, notice).
// Every seat change is announced in the room's IM group (RoomIm): 16 application, 11 answer (type 1
// seated, else refused), 10 seat left, 15 seat operation (action), 14 room closed.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AudioCommands {

    /** The room is closed or the user is not in it (the app leaves the room on this code). */
    static final int CODE_ROOM_GONE = -6002;
    static final int CODE_WRONG_PASSWORD = 6003;
    static final int CODE_SEAT_TAKEN = 6004;

    private AudioCommands() {
    }

    static void install(AppServer server) {
        server.register(6044, AudioCommands::roomAction);
        server.register(6045, AudioCommands::seatAction);
        server.register(6046, AudioCommands::roomInfo);
        server.register(6047, AudioCommands::roomList);
    }

    private static LiveState live(ServerRequest request) {
        return request.state.area(LiveState.class);
    }

    private static AudioState audio(ServerRequest request) {
        return request.state.area(AudioState.class);
    }

    /** The open voice room the request's recordId names; CODE_ROOM_GONE when there is none. */
    private static LiveState.Room room(ServerRequest request) throws ApiError {
        LiveState live = live(request);
        LiveState.Room room;
        synchronized (live) {
            room = live.rooms.get(request.params.getIntValue("recordId"));
        }
        if (room == null || room.type != 11 || !room.isOpen()) {
            throw new ApiError(CODE_ROOM_GONE, "the voice room has closed");
        }
        return room;
    }

    // ---------------------------------------------------------------- list

    static JSONObject roomList(ServerRequest request) throws ApiError {
        request.requireUser();
        LiveState live = live(request);
        int page = Math.max(1, request.params.getIntValue("page"));
        int size = request.params.getIntValue("pageSize") > 0 ? request.params.getIntValue("pageSize") : 20;
        List<LiveState.Room> open = new ArrayList<>();
        synchronized (live) {
            for (LiveState.Room room : live.rooms.values()) {
                if (room.type == 11 && room.isOpen()) {
                    open.add(room);
                }
            }
        }
        // Fullest rooms first, then the newest.
        open.sort((a, b) -> a.viewers.size() != b.viewers.size() ? b.viewers.size() - a.viewers.size()
                : Long.compare(b.openedAt, a.openedAt));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < open.size() && i < page * size; i++) {
            LiveState.Room room = open.get(i);
            Account host = request.state.accounts.get(room.hostId);
            JSONObject item = new JSONObject(true);
            item.put("recordId", room.recordId);
            item.put("anchorId", room.hostId);
            item.put("title", room.title.isEmpty() && host != null ? host.profile.getString("nick") : room.title);
            item.put("img", room.cover);
            item.put("isSecret", room.isSecret);
            item.put("isAuth", host == null ? 0 : host.profile.getIntValue("isAuth"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("multiplayerList", list);
        return data;
    }

    // ---------------------------------------------------------------- room

    static JSONObject roomAction(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        int action = request.params.getIntValue("action");
        switch (action) {
            case 1:
                return join(request, user);
            case 2:
                return leave(request, user);
            case 3:
                return close(request, user);
            default:
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown action " + action);
        }
    }

    private static JSONObject join(ServerRequest request, Account user) throws ApiError {
        LiveState.Room room = room(request);
        if (request.params.containsKey("anchorId") && request.params.getIntValue("anchorId") != room.hostId) {
            throw new ApiError(CODE_ROOM_GONE, "the voice room has closed");
        }
        if (room.isSecret == 1 && user.userId != room.hostId) {
            String password = request.params.getString("password");
            if (password == null || !password.equals(room.password)) {
                throw new ApiError(CODE_WRONG_PASSWORD, "Wrong password");
            }
        }
        synchronized (live(request)) {
            room.viewers.add(user.userId);
            room.everViewed.add(user.userId);
        }
        JSONObject data = new JSONObject(true);
        data.put("recordId", room.recordId);
        data.put("groupId", room.groupId);
        // The voice channel's join token (the channel is the room's group).
        data.put("token", room.groupId + ":" + user.userId);
        return data;
    }

    private static JSONObject leave(ServerRequest request, Account user) throws ApiError {
        LiveState live = live(request);
        LiveState.Room room;
        synchronized (live) {
            room = live.rooms.get(request.params.getIntValue("recordId"));
        }
        if (room != null && room.type == 11) {
            synchronized (live) {
                room.viewers.remove(user.userId);
            }
            if (room.isOpen()) {
                AudioState.Seat seat = audio(request).seatOf(room.recordId, user.userId);
                if (seat != null) {
                    int rank = seat.rank;
                    seat.clear();
                    announce(request.state, room, 10, rank, user, null);
                }
            }
        }
        return new JSONObject();
    }

    private static JSONObject close(ServerRequest request, Account user) throws ApiError {
        LiveState.Room room = room(request);
        if (room.hostId != user.userId) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "only the host closes the room");
        }
        closeRoom(request.state, room);
        return new JSONObject();
    }

    /** Closes the voice room: everyone in it is told (14), the seats are emptied. */
    static void closeRoom(ServerState state, LiveState.Room room) {
        LiveState live = state.area(LiveState.class);
        synchronized (live) {
            room.ended = true;
            room.endedAt = System.currentTimeMillis();
            room.viewers.clear();
        }
        for (AudioState.Seat seat : state.area(AudioState.class).seatsOf(room.recordId)) {
            seat.clear();
        }
        JSONObject param = new JSONObject(true);
        param.put("group_custom_anchorid", room.hostId);
        RoomIm.send(state, room.groupId, 14, param, "");
    }

    // ---------------------------------------------------------------- seats

    static JSONObject seatAction(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        LiveState.Room room = room(request);
        int action = request.params.getIntValue("action");
        AudioState audio = audio(request);
        AudioState.Seat seat = audio.seat(room.recordId, request.params.getIntValue("rank"));
        if (seat == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such seat");
        }
        switch (action) {
            case 1:
                apply(request.state, room, seat, user);
                break;
            case 2: {
                synchronized (audio) {
                    if (seat.status == AudioState.EMPTY || seat.userId != user.userId) {
                        throw new ApiError(AppServer.CODE_BAD_REQUEST, "not your seat");
                    }
                    seat.clear();
                }
                announce(request.state, room, 10, seat.rank, user, null);
                break;
            }
            case 3: {
                requireHost(room, user);
                int reply = request.params.getIntValue("reply");
                Account applicant = request.state.accounts.get(request.params.getIntValue("userId"));
                reply(request.state, room, seat, applicant, reply);
                break;
            }
            case 4: {
                requireHost(room, user);
                Account seated = request.state.accounts.get(request.params.getIntValue("userId"));
                operate(request.state, room, seat, seated, request.params.getIntValue("operation"));
                break;
            }
            default:
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown action " + action);
        }
        JSONObject data = new JSONObject(true);
        data.put("rank", seat.rank);
        data.put("status", seat.status);
        return data;
    }

    private static void requireHost(LiveState.Room room, Account user) throws ApiError {
        if (room.hostId != user.userId) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "only the host may do this");
        }
    }

    /** A user in the room asks for an empty seat (one seat per user); the room hears it (16). */
    static void apply(ServerState state, LiveState.Room room, AudioState.Seat seat, Account user) throws ApiError {
        AudioState audio = state.area(AudioState.class);
        synchronized (state.area(LiveState.class)) {
            if (!room.viewers.contains(user.userId)) {
                throw new ApiError(CODE_ROOM_GONE, "you are not in this room");
            }
        }
        synchronized (audio) {
            if (seat.status != AudioState.EMPTY) {
                throw new ApiError(CODE_SEAT_TAKEN, "This seat is taken");
            }
            if (audio.seatOf(room.recordId, user.userId) != null) {
                throw new ApiError(CODE_SEAT_TAKEN, "You already have a seat");
            }
            seat.userId = user.userId;
            seat.status = AudioState.APPLYING;
            seat.muted = false;
        }
        announce(state, room, 16, seat.rank, user, null);
    }

    /** The host answers the application on the seat: 1 seats the user, 2 refuses (11). */
    static void reply(ServerState state, LiveState.Room room, AudioState.Seat seat, Account applicant, int reply) throws ApiError {
        AudioState audio = state.area(AudioState.class);
        if (reply != 1 && reply != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown reply " + reply);
        }
        synchronized (audio) {
            if (applicant == null || seat.status != AudioState.APPLYING || seat.userId != applicant.userId) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such application");
            }
            if (reply == 1) {
                seat.status = AudioState.SEATED;
            } else {
                seat.clear();
            }
        }
        JSONObject extra = new JSONObject(true);
        extra.put("type", reply);
        announce(state, room, 11, seat.rank, applicant, extra);
    }

    /** The host's seat operation on a seated user: 1 mute, 2 remove, 3 unmute (15). */
    static void operate(ServerState state, LiveState.Room room, AudioState.Seat seat, Account seated, int operation) throws ApiError {
        AudioState audio = state.area(AudioState.class);
        synchronized (audio) {
            if (seated == null || seat.status == AudioState.EMPTY || seat.userId != seated.userId) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "nobody on this seat");
            }
            switch (operation) {
                case 1:
                    seat.muted = true;
                    break;
                case 2:
                    seat.clear();
                    break;
                case 3:
                    seat.muted = false;
                    break;
                default:
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown operation " + operation);
            }
        }
        JSONObject extra = new JSONObject(true);
        extra.put("action", operation);
        announce(state, room, 15, seat.rank, seated, extra);
    }

    /** A seat message: the seat's user goes in both the anchor and the user fields, with the rank. */
    private static void announce(ServerState state, LiveState.Room room, int type, int rank, Account user, JSONObject extra) {
        JSONObject param = new JSONObject(true);
        param.put("rank", rank);
        param.put("group_custom_userid", user.userId);
        param.put("group_custom_usernick", user.profile.getString("nick"));
        param.put("group_custom_headimg", user.profile.getString("headImg"));
        param.put("group_custom_anchorid", user.userId);
        param.put("group_custom_anchornick", user.profile.getString("nick"));
        param.put("group_custom_anchorheadimg", user.profile.getString("headImg"));
        if (extra != null) {
            param.putAll(extra);
        }
        RoomIm.send(state, room.groupId, type, param, "");
    }

    // ---------------------------------------------------------------- info

    static JSONObject roomInfo(ServerRequest request) throws ApiError {
        Account user = request.requireUser();
        LiveState.Room room = room(request);
        if (user.userId != room.hostId) {
            synchronized (live(request)) {
                if (!room.viewers.contains(user.userId)) {
                    throw new ApiError(CODE_ROOM_GONE, "you are not in this room");
                }
            }
        }
        Account host = request.state.accounts.get(room.hostId);
        LiveState live = live(request);
        JSONArray seats = new JSONArray();
        for (AudioState.Seat seat : audio(request).seatsOf(room.recordId)) {
            JSONObject item = new JSONObject(true);
            item.put("rank", seat.rank);
            item.put("status", seat.status);
            item.put("userId", seat.userId);
            item.put("isforbid", seat.muted);
            Account sitter = seat.status == AudioState.EMPTY ? null : request.state.accounts.get(seat.userId);
            if (sitter != null) {
                item.put("nick", sitter.profile.getString("nick"));
                String head = sitter.profile.getString("headImg");
                if (head != null && !head.isEmpty()) {
                    item.put("headImg", head);
                }
            }
            seats.add(item);
        }
        JSONObject anchor = new JSONObject(true);
        anchor.put("userId", room.hostId);
        anchor.put("nick", host == null ? "" : host.profile.getString("nick"));
        anchor.put("headImg", host == null ? "" : host.profile.getString("headImg"));
        anchor.put("groupId", room.groupId);
        anchor.put("fansNum", live.fansOf(room.hostId));
        anchor.put("peopleNum", room.viewers.size());
        anchor.put("diamond", host == null ? 0 : host.diamond);
        JSONObject data = new JSONObject(true);
        data.put("recordId", room.recordId);
        data.put("groupId", room.groupId);
        data.put("multiplayerList", seats);
        data.put("anchorJson", anchor);
        List<JSONObject> day = topSenders(request.state, room.hostId, startOfDay());
        List<JSONObject> week = topSenders(request.state, room.hostId, System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
        if (!day.isEmpty()) {
            data.put("dayTopUser", day.get(0));
        }
        if (!week.isEmpty()) {
            data.put("weekTopUser", week.get(0));
        }
        if (live.noticeVersion > 0) {
            JSONObject texts = new JSONObject(true);
            texts.put("cn", live.noticeCn);
            texts.put("en", live.noticeEn);
            texts.put("ar", live.noticeAr);
            JSONObject notice = new JSONObject(true);
            notice.put("notice", texts.toJSONString());
            notice.put("version", live.noticeVersion);
            data.put("lvbNotice", notice);
        }
        return data;
    }

    /** Senders of gifts to the host since the time, most gold first (LiveRoomContribution's keys). */
    static List<JSONObject> topSenders(ServerState state, int hostId, long since) {
        LiveState live = state.area(LiveState.class);
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        synchronized (live) {
            for (LiveState.Gift gift : live.gifts) {
                if (gift.anchorId == hostId && gift.time >= since) {
                    sums.merge(gift.senderId, gift.gold, Integer::sum);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : sorted) {
            Account account = state.accounts.get(entry.getKey());
            JSONObject row = new JSONObject(true);
            row.put("userId", entry.getKey());
            row.put("nick", account == null ? "" : account.profile.getString("nick"));
            row.put("headImg", account == null ? "" : account.profile.getString("headImg"));
            row.put("goldLevel", account == null ? 0 : account.profile.getIntValue("goldLevel"));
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
}
