// Part of the server replacement for the app's own API server (see AppServer): one-to-one paid calls
// and the Peng videos.
//   6004 start a call (price and payer from the callee's set price; -6000 when the payer is short of
//        gold), 6005 the callee's reply, 6009 call records (both sides);
//   6001 my intro videos with their review state and the upload limit, 6010 an upload sign, and the
//        upload itself (107 named "userVideo/<sign>"), 6002 / 10004 the Peng feed (one video a time,
//        locked for a while for users without VIP once they saw the free ones), 6008 the users
//        waiting for calls.
// The call's signalling and billing run over IM: the app sends EMQ frames (EmqChatManager) to the IM
// user "10", which is this server. It answers them as that user through the in-process IM network of
// the Tencent IM stand-in (com.tencent.imsdk.LocalNetwork): 1008 → 1009 (signalling up), 1001 from
// the payer once in the room → 1002 and the first minute billed, each sixth 1010 heartbeat (a minute)
// → the next minute billed (1006 new gold to the payer, 1005 income to the other side), 1011 → the
// call ends and the other side is stopped (1007). A payer who runs short is stopped with -1002.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

public final class CallCommands {

    /** The IM user the app's call signalling talks to (EmqChatManager). */
    public static final String SIGNAL_USER = "10";
    /** Error the app reads as "not enough gold" (it then offers the gold purchase). */
    public static final int CODE_GOLD_INADEQUATE = -6000;

    /** EMQ frame codes (EmqChatManager / EmqMessage). */
    static final int EMQ_START_BILLING = 1001;
    static final int EMQ_CONFIRMED = 1002;
    static final int EMQ_INCOME = 1005;
    static final int EMQ_GOLD = 1006;
    static final int EMQ_STOP = 1007;
    static final int EMQ_ONLINE = 1008;
    static final int EMQ_ONLINE_REPLY = 1009;
    static final int EMQ_HEARTBEAT = 1010;
    static final int EMQ_OFFLINE = 1011;
    static final int RESULT_OK = 100;
    static final int RESULT_CALL_OVER = -1001;
    static final int RESULT_NO_GOLD = -1002;

    private static final SecureRandom RANDOM = new SecureRandom();

    private CallCommands() {
    }

    static void install(AppServer server) {
        server.register(6001, CallCommands::myVideos);
        server.register(6002, request -> feed(request, true));
        server.register(10004, request -> feed(request, false));
        server.register(6004, CallCommands::startCall);
        server.register(6005, CallCommands::reply);
        server.register(6008, CallCommands::waitingUsers);
        server.register(6009, CallCommands::records);
        server.register(6010, CallCommands::uploadSign);
        CommandHandler upload = server.handler(107);
        server.register(107, request -> uploadVideo(request, upload));
        CommandHandler follow = server.handler(3000);
        if (follow != null) {
            server.register(3000, request -> follow.handle(withUserIdTo(request)));
        }
        SignalDesk.listen(server.state());
    }

    /** The Peng screens send the other user's id under an empty key; the follow command reads "userIdTo". */
    static ServerRequest withUserIdTo(ServerRequest request) {
        if (!request.params.containsKey("userIdTo") && request.params.containsKey("")) {
            request.params.put("userIdTo", request.params.getIntValue(""));
        }
        return request;
    }

    // ------------------------------------------------------------------ calls

    /** A user's price per minute: the one set on the Me tab (profile videoChatPrice / voiceChatPrice), else the default. */
    static int priceOf(ServerState state, Account account, boolean video) {
        CallState calls = state.area(CallState.class);
        String key = video ? "videoChatPrice" : "voiceChatPrice";
        synchronized (account) {
            if (account.profile.containsKey(key)) {
                return Math.max(0, account.profile.getIntValue(key));
            }
        }
        return video ? calls.defaultVideoPrice : calls.defaultVoicePrice;
    }

    /**
     * 6004 {userIdTo (the Peng screens send it under ""), type 1 video / 2 voice, source}: the callee's
     * price, paid by the caller (isPayer 1); a host (userType 1) calling a user charges its own price
     * to the callee (isPayer 2). A caller who pays and has less gold than a minute gets -6000.
     */
    static JSONObject startCall(ServerRequest request) throws ApiError {
        Account caller = request.requireUser();
        int calleeId = request.params.containsKey("userIdTo") ? request.params.getIntValue("userIdTo")
                : request.params.getIntValue("");
        return call(request.state, caller, calleeId, request.params.getIntValue("type"),
                request.params.getIntValue("source"));
    }

    /** A call request (what 6004 does; a test acting as the caller calls it directly). */
    public static JSONObject call(ServerState state, Account caller, int calleeId, int callType, int source)
            throws ApiError {
        Account callee = state.accounts.get(calleeId);
        if (callee == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such user");
        }
        if (callee.userId == caller.userId) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "cannot call yourself");
        }
        int type = callType == 2 ? 2 : 1;
        boolean calleePays = caller.userType == 1 && callee.userType != 1;
        Account priced = calleePays ? caller : callee;
        Account payer = calleePays ? callee : caller;
        int price = priceOf(state, priced, type == 1);
        if (!calleePays && payer.gold < price) {
            throw new ApiError(CODE_GOLD_INADEQUATE, "gold inadequate");
        }
        CallState.Call call = state.area(CallState.class).newCall(caller.userId, callee.userId, type, source, price,
                payer.userId, priced.userId, randomHex());
        SignalDesk.listen(state);
        JSONObject data = new JSONObject(true);
        data.put("recordId", call.recordId);
        data.put("price", price);
        data.put("isPayer", calleePays ? 2 : 1);
        data.put("emqUserName", String.valueOf(caller.userId));
        data.put("emqPassword", call.emqPassword);
        return data;
    }

    /** 6005 {userIdFrom, recordId, reply 1 accept / 2 refuse}, from the callee. */
    static JSONObject reply(ServerRequest request) throws ApiError {
        Account callee = request.requireUser();
        return reply(request.state, callee, request.params.getIntValue("recordId"),
                request.params.getIntValue("userIdFrom"), request.params.getIntValue("reply"));
    }

    /**
     * The callee's answer to a ringing call (what 6005 does; a test acting as the callee calls it
     * directly). Accepting a call the callee pays for needs a minute's gold (-6000).
     */
    public static JSONObject reply(ServerState state, Account callee, int recordId, int callerId, int reply)
            throws ApiError {
        CallState.Call call = state.area(CallState.class).call(recordId);
        if (call == null || call.calleeId != callee.userId || call.callerId != callerId) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such call");
        }
        synchronized (call) {
            if (call.status != CallState.Status.RINGING) {
                throw new ApiError(AppServer.CODE_NOT_ALLOWED, "the call is over");
            }
            if (reply == 1) {
                if (call.payerId == callee.userId && callee.gold < call.price) {
                    throw new ApiError(CODE_GOLD_INADEQUATE, "gold inadequate");
                }
                call.status = CallState.Status.ACCEPTED;
            } else {
                end(call, CallState.Status.REFUSED, "refused");
            }
        }
        SignalDesk.listen(state);
        JSONObject data = new JSONObject(true);
        data.put("emqUserName", String.valueOf(callee.userId));
        data.put("emqPassword", call.emqPassword);
        return data;
    }

    /** 6009 {pageNum from 1, pageSize}: the user's calls, newest first, with the other side. */
    static JSONObject records(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        int page = Math.max(1, request.params.getIntValue("pageNum"));
        int size = request.params.getIntValue("pageSize") > 0 ? request.params.getIntValue("pageSize") : 20;
        List<CallState.Call> calls = request.state.area(CallState.class).callsOf(me.userId);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < calls.size() && i < page * size; i++) {
            CallState.Call call = calls.get(i);
            Account peer = request.state.accounts.get(call.peerOf(me.userId));
            JSONObject item = new JSONObject(true);
            item.put("recordId", call.recordId);
            item.put("userId", call.peerOf(me.userId));
            item.put("userNick", peer == null ? "" : peer.profile.getString("nick"));
            item.put("headImg", peer == null ? "" : peer.profile.getString("headImg"));
            item.put("type", call.type);
            item.put("isCaller", call.callerId == me.userId ? 1 : 0);
            item.put("duration", call.duration());
            item.put("startTime", call.startTime);
            item.put("gold", call.payerId == me.userId ? call.goldSpent : 0);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("recordList", list);
        return data;
    }

    static void end(CallState.Call call, CallState.Status status, String reason) {
        synchronized (call) {
            if (call.isOver()) {
                return;
            }
            call.status = status;
            call.endReason = reason;
            call.endTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Takes one minute's price from the payer and gives it to the other side as diamonds; a payer
     * short of it ends the call. Returns whether the minute was paid.
     */
    static boolean billMinute(ServerState state, CallState.Call call) {
        Account payer = state.accounts.get(call.payerId);
        Account payee = state.accounts.get(call.payeeId);
        synchronized (call) {
            if (call.isOver()) {
                return false;
            }
            if (payer == null || payer.gold < call.price) {
                end(call, CallState.Status.ENDED, "gold");
            } else {
                payer.gold -= call.price;
                if (payee != null) {
                    payee.diamond += call.price;
                }
                call.minutesBilled++;
                call.goldSpent += call.price;
            }
        }
        if (call.isOver()) {
            SignalDesk.send(call.payerId, emq(EMQ_STOP, call, call.payerId, RESULT_NO_GOLD, "gold inadequate", 0));
            SignalDesk.send(call.payeeId, emq(EMQ_STOP, call, call.payeeId, RESULT_OK, null, 1));
            return false;
        }
        JSONObject gold = emq(EMQ_GOLD, call, call.payerId, RESULT_OK, null, 0);
        gold.put("userGold", payer.gold);
        SignalDesk.send(call.payerId, gold);
        if (payee != null) {
            JSONObject income = emq(EMQ_INCOME, call, call.payeeId, RESULT_OK, null, 0);
            income.put("income", call.goldSpent);
            income.put("userDiamond", payee.diamond);
            SignalDesk.send(call.payeeId, income);
        }
        return true;
    }

    /** One EMQ frame to a side of the call (the keys EmqMessage reads). */
    static JSONObject emq(int code, CallState.Call call, int to, int result, String error, int d) {
        JSONObject frame = new JSONObject(true);
        frame.put("_c", code);
        frame.put("_d", d);
        frame.put("resultCode", result);
        if (error != null) {
            JSONObject msg = new JSONObject(true);
            msg.put("errorMsg", error);
            frame.put("resultMsg", msg);
        }
        frame.put("im_custom_type", 13);
        frame.put("chatId", call == null ? 0 : call.recordId);
        frame.put("otherUserId", call == null ? 0 : call.peerOf(to));
        return frame;
    }

    /**
     * The IM user "10": answers the EMQ frames the app's EmqChatManager sends (runs where the IM
     * network delivers, the app's main thread).
     */
    static final class SignalDesk implements TIMMessageListener {
        private static SignalDesk current;
        private final ServerState state;

        private SignalDesk(ServerState state) {
            this.state = state;
        }

        /** (Re)registers the desk for this server's state with the IM network (after a reset too). */
        static synchronized void listen(ServerState state) {
            try {
                if (current != null) {
                    LocalNetwork.removeMessageListener(SIGNAL_USER, current);
                }
                if (current == null || current.state != state) {
                    current = new SignalDesk(state);
                }
                LocalNetwork.addMessageListener(SIGNAL_USER, current);
            } catch (LinkageError e) {
                // no IM network in this process: calls cannot be signalled
            }
        }

        static void send(int userId, JSONObject frame) {
            try {
                TIMMessage msg = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(frame.toJSONString().getBytes(StandardCharsets.UTF_8));
                msg.addElement(elem);
                LocalNetwork.sendC2C(SIGNAL_USER, String.valueOf(userId), msg);
            } catch (LinkageError e) {
                // no IM network in this process
            }
        }

        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage msg : list) {
                JSONObject frame = frameOf(msg);
                int from;
                try {
                    from = Integer.parseInt(msg.getSender());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (frame != null) {
                    handle(from, frame);
                }
            }
            return false;
        }

        private static JSONObject frameOf(TIMMessage msg) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMCustomElem) {
                    try {
                        return JSON.parseObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                    } catch (RuntimeException e) {
                        return null;
                    }
                }
            }
            return null;
        }

        private void handle(int from, JSONObject frame) {
            int code = frame.getIntValue("_c");
            CallState.Call call = state.area(CallState.class).call(frame.getIntValue("chatId"));
            if (call == null || !call.isParty(from)) {
                if (code == EMQ_ONLINE) {
                    send(from, emq(EMQ_ONLINE_REPLY, null, from, RESULT_CALL_OVER, "no such call", 0));
                }
                return;
            }
            switch (code) {
                case EMQ_ONLINE:
                    // The caller comes up while it rings; the callee once it has accepted.
                    boolean open = call.status == CallState.Status.ACCEPTED
                            || (call.status == CallState.Status.RINGING && from == call.callerId);
                    if (open) {
                        synchronized (call) {
                            call.online.add(from);
                        }
                        send(from, emq(EMQ_ONLINE_REPLY, call, from, RESULT_OK, null, 0));
                    } else {
                        send(from, emq(EMQ_ONLINE_REPLY, call, from, RESULT_CALL_OVER, "the call is over", 0));
                    }
                    break;
                case EMQ_START_BILLING:
                    if (call.status != CallState.Status.ACCEPTED) {
                        send(from, emq(EMQ_CONFIRMED, call, from, RESULT_CALL_OVER, "the call is over", 0));
                        break;
                    }
                    boolean first;
                    synchronized (call) {
                        first = from == call.payerId && !call.billing;
                        if (first) {
                            call.billing = true;
                        }
                    }
                    if (!first || billMinute(state, call)) {
                        send(from, emq(EMQ_CONFIRMED, call, from, RESULT_OK, null, 0));
                    }
                    break;
                case EMQ_HEARTBEAT:
                    if (call.isOver()) {
                        send(from, emq(EMQ_STOP, call, from, RESULT_OK, null, 1));
                        break;
                    }
                    if (call.status != CallState.Status.ACCEPTED) {
                        break;
                    }
                    int beats;
                    synchronized (call) {
                        beats = call.talkBeats.merge(from, 1, Integer::sum);
                    }
                    if (from == call.payerId && call.billing && beats % (60 / CallState.HEARTBEAT_SECONDS) == 0) {
                        billMinute(state, call);
                    }
                    break;
                case EMQ_OFFLINE:
                    boolean peerOnline;
                    synchronized (call) {
                        call.online.remove(from);
                        peerOnline = call.online.contains(call.peerOf(from));
                    }
                    if (call.status == CallState.Status.RINGING) {
                        end(call, CallState.Status.CANCELLED, from == call.callerId ? "cancelled" : "missed");
                    } else if (call.status == CallState.Status.ACCEPTED) {
                        end(call, CallState.Status.ENDED, "hangup");
                        if (peerOnline) {
                            send(call.peerOf(from), emq(EMQ_STOP, call, call.peerOf(from), RESULT_OK, null, 1));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ------------------------------------------------------------------ Peng videos

    static JSONObject videoJson(CallState.Video video) {
        JSONObject item = new JSONObject(true);
        item.put("videoId", video.videoId);
        item.put("url", video.url);
        item.put("coverUrl", video.coverUrl);
        item.put("status", video.status);
        item.put("remark", video.remark);
        return item;
    }

    /** 6001: {uploadLimit {count, duration (s), size (KB)}, videoList} of the user's own videos. */
    static JSONObject myVideos(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        CallState calls = request.state.area(CallState.class);
        JSONObject limit = new JSONObject(true);
        limit.put("count", calls.videoCount);
        limit.put("duration", calls.videoSeconds);
        limit.put("size", calls.videoSizeKb);
        JSONArray list = new JSONArray();
        for (CallState.Video video : calls.videosOf(me.userId)) {
            list.add(videoJson(video));
        }
        JSONObject data = new JSONObject(true);
        data.put("uploadLimit", limit);
        data.put("videoList", list);
        return data;
    }

    /**
     * 6010 {videoId (0 = a new one)}: a sign for one upload into that slot. A new video beyond the
     * limit, or someone else's video, is refused.
     */
    static JSONObject uploadSign(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        CallState calls = request.state.area(CallState.class);
        int videoId = request.params.getIntValue("videoId");
        if (videoId != 0) {
            CallState.Video video = calls.video(videoId);
            if (video == null || video.userId != me.userId || video.status == CallState.STATUS_DELETED) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such video");
            }
        } else if (calls.videosOf(me.userId).size() >= calls.videoCount) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "video limit reached");
        }
        String sign = randomHex();
        synchronized (calls) {
            calls.uploadSigns.put(sign, new int[]{me.userId, videoId});
        }
        JSONObject data = new JSONObject(true);
        data.put("uploadSign", sign);
        return data;
    }

    /**
     * Upload 107 named "userVideo/<sign>": the video for the slot the sign opened (once), kept and put
     * under review. Other 107 uploads (feedback images) go to the handler that was there.
     */
    static JSONObject uploadVideo(ServerRequest request, CommandHandler other) throws ApiError {
        CallState calls = request.state.area(CallState.class);
        int[] slot;
        synchronized (calls) {
            slot = request.uploadName == null ? null : calls.uploadSigns.get(request.uploadName);
        }
        if (slot == null) {
            if (other == null) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown upload");
            }
            return other.handle(request);
        }
        Account me = request.requireUser();
        if (me.userId != slot[0]) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "not your upload sign");
        }
        if (request.file == null || request.file.length == 0) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "empty file");
        }
        if (request.file.length > calls.videoSizeKb * 1024L) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "file too large");
        }
        CallState.Video video;
        synchronized (calls) {
            if (calls.uploadSigns.remove(request.uploadName) == null) {
                throw new ApiError(AppServer.CODE_NOT_ALLOWED, "upload sign used");
            }
            if (slot[1] == 0 && calls.videosOf(me.userId).size() >= calls.videoCount) {
                throw new ApiError(AppServer.CODE_NOT_ALLOWED, "video limit reached");
            }
            video = slot[1] == 0 ? calls.newVideo(me.userId) : calls.video(slot[1]);
        }
        keep(request.state, request.baseUrl, video, request.fileName, request.file);
        JSONObject data = new JSONObject(true);
        data.put("videoId", video.videoId);
        data.put("path", video.path);
        data.put("url", video.url);
        return data;
    }

    /** Keeps the file of an uploaded video and puts the video under review. */
    static void keep(ServerState state, String baseUrl, CallState.Video video, String fileName, byte[] file) {
        ServerState.StoredFile stored = state.storeFile("userVideo", fileName, file, 107);
        video.path = stored.path;
        video.url = baseUrl + "/files/" + stored.path;
        video.status = CallState.STATUS_REVIEWING;
        video.remark = "";
    }

    /**
     * A new intro video uploaded by another user's app (what 6010 and the upload do for that user; a
     * test acting as the user calls it). Under review until CallState.review; null over the limit.
     */
    public static CallState.Video uploadAs(AppServer server, Account user, String fileName, byte[] file) {
        CallState calls = server.state().area(CallState.class);
        CallState.Video video;
        synchronized (calls) {
            if (calls.videosOf(user.userId).size() >= calls.videoCount) {
                return null;
            }
            video = calls.newVideo(user.userId);
        }
        keep(server.state(), server.url(), video, fileName, file);
        return video;
    }

    /**
     * 6002 / 10004: the next approved video of another user (none when there is none), with
     * lockTime: the seconds left until a user without VIP, who saw the free videos, may watch on
     * (0 for VIP users and in review mode, 10004).
     */
    static JSONObject feed(ServerRequest request, boolean locks) throws ApiError {
        Account me = request.requireUser();
        CallState calls = request.state.area(CallState.class);
        List<CallState.Video> videos = calls.feedFor(me.userId);
        JSONObject data = new JSONObject(true);
        if (videos.isEmpty()) {
            data.put("lockTime", 0);
            return data;
        }
        long now = System.currentTimeMillis();
        CallState.Video next = videos.get(0);
        int lockTime = 0;
        synchronized (calls) {
            long[] seen = calls.feed.computeIfAbsent(me.userId, k -> new long[3]);
            for (CallState.Video video : videos) {
                if (video.videoId > seen[0]) {
                    next = video;
                    break;
                }
            }
            seen[0] = next.videoId;
            if (locks && me.isVip != 1) {
                if (seen[2] > 0 && now - seen[2] >= calls.lockSeconds * 1000L) {
                    seen[1] = 0;
                    seen[2] = 0;
                }
                seen[1]++;
                if (seen[1] > calls.freeViews && seen[2] == 0) {
                    seen[2] = now;
                }
                if (seen[2] > 0) {
                    lockTime = (int) Math.max(1, (seen[2] + calls.lockSeconds * 1000L - now + 999) / 1000);
                }
            }
        }
        Account owner = request.state.accounts.get(next.userId);
        JSONObject video = new JSONObject(true);
        video.put("videoId", next.videoId);
        video.put("userId", next.userId);
        video.put("url", next.url);
        video.put("coverUrl", next.coverUrl);
        video.put("nick", owner == null ? "" : owner.profile.getString("nick"));
        video.put("headImg", owner == null ? "" : owner.profile.getString("headImg"));
        video.put("isOnline", calls.activeCallOf(next.userId) == null ? 1 : 0);
        video.put("isAuth", owner == null ? 0 : owner.profile.getIntValue("isAuth"));
        JSONObject set = new JSONObject(true);
        set.put("videoPrice", owner == null ? 0 : priceOf(request.state, owner, true));
        set.put("voicePrice", owner == null ? 0 : priceOf(request.state, owner, false));
        video.put("userSet", set);
        data.put("video", video);
        data.put("lockTime", lockTime);
        return data;
    }

    /** 6008 {userList}: users with an approved intro video who are not in a call now. */
    static JSONObject waitingUsers(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        CallState calls = request.state.area(CallState.class);
        java.util.Set<Integer> seen = new java.util.LinkedHashSet<>();
        for (CallState.Video video : calls.feedFor(me.userId)) {
            if (calls.activeCallOf(video.userId) == null) {
                seen.add(video.userId);
            }
        }
        JSONArray list = new JSONArray();
        for (int userId : seen) {
            Account account = request.state.accounts.get(userId);
            if (account != null) {
                JSONObject user = new JSONObject(true);
                user.putAll(account.profile);
                user.put("userId", account.userId);
                list.add(user);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("userList", list);
        return data;
    }

    private static String randomHex() {
        byte[] raw = new byte[12];
        RANDOM.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
