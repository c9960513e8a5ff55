// Part of the server replacement for the app's own API server (see AppServer): chat, the message
// centre, gifts and gold spending — 3002 promotion packs, 3003 likes, 3004 visitors, 3010 tip
// amounts, 3011 gift list, 3012 chat peer, 3013/3014 chat pings, 5003 pin a post, 5010 pin prices,
// 7001 spend gold (tip, gift, paid message, secret image, room gifts), 7004 gift records,
// 7007 buy promotion. State in ChatState.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class ChatCommands {

    /** The error code of a spending the user's gold does not cover (the app then offers to buy gold). */
    static final int GOLD_SHORT = -7001;

    private ChatCommands() {
    }

    static void install(AppServer server) {
        server.register(3002, ChatCommands::promoPacks);
        server.register(3003, ChatCommands::likes);
        server.register(3004, ChatCommands::visitors);
        server.register(3010, ChatCommands::tipAmounts);
        server.register(3011, ChatCommands::giftList);
        server.register(3012, ChatCommands::chatPeer);
        server.register(3013, ChatCommands::systemPing);
        server.register(3014, ChatCommands::replyPing);
        server.register(5003, ChatCommands::pinPost);
        server.register(5010, ChatCommands::pinPrices);
        server.register(7001, ChatCommands::spend);
        server.register(7004, ChatCommands::giftRecords);
        server.register(7007, ChatCommands::buyPromotion);
    }

    static ChatState chat(ServerRequest request) {
        return request.state.area(ChatState.class);
    }

    static boolean isAuth(Account account) {
        return account.profile.getIntValue("isAuth") == 1 || account.profile.getIntValue("verifyStatus") == 1;
    }

    /** What others see of a user (the keys entity.Userinfo reads), without balances. */
    static JSONObject publicInfo(Account account) {
        JSONObject info = new JSONObject(true);
        synchronized (account) {
            info.putAll(account.profile);
        }
        info.put("userId", account.userId);
        info.put("isVip", account.isVip);
        info.put("isAuth", isAuth(account) ? 1 : 0);
        return info;
    }

    static Account peer(ServerRequest request, String key) throws ApiError {
        int id = request.params.getIntValue(key);
        Account account = request.state.accounts.get(id);
        if (account == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such user " + request.params.getString(key));
        }
        return account;
    }

    /** A page of a list: pageNum from 1, pageSize (20 when absent). */
    static <T> List<T> page(ServerRequest request, List<T> all) {
        int pageNum = Math.max(1, request.params.getIntValue("pageNum"));
        int pageSize = request.params.getIntValue("pageSize");
        if (pageSize <= 0) {
            pageSize = 20;
        }
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** Takes gold from the user; refused (gold short) when the balance does not cover it. */
    static void charge(Account account, int gold) throws ApiError {
        synchronized (account) {
            if (gold > account.gold) {
                throw new ApiError(GOLD_SHORT, "Not enough gold");
            }
            account.gold -= gold;
        }
    }

    // ---- lists

    /** likeAction 1: who liked me; 2: whom I like. "watchList" of users. */
    static JSONObject likes(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        ChatState chat = chat(request);
        int action = request.params.getIntValue("likeAction");
        if (action != 1 && action != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "likeAction must be 1 or 2");
        }
        List<Integer> ids = action == 1 ? chat.likersOf(me.userId) : chat.likedBy(me.userId);
        JSONArray list = new JSONArray();
        for (Integer id : page(request, ids)) {
            Account other = request.state.accounts.get(id);
            if (other != null) {
                list.add(publicInfo(other));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("watchList", list);
        return data;
    }

    /** Who visited my page, latest first: "visitList" of users with visitTime. */
    static JSONObject visitors(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        JSONArray list = new JSONArray();
        for (long[] visit : page(request, chat(request).visitorsOf(me.userId))) {
            Account other = request.state.accounts.get((int) visit[0]);
            if (other != null) {
                JSONObject info = publicInfo(other);
                info.put("visitTime", visit[1]);
                list.add(info);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("visitList", list);
        return data;
    }

    /** type 1: gifts I sent; 2: gifts I received. "giftRecordList" with the other side's userInfo. */
    static JSONObject giftRecords(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        int type = request.params.getIntValue("type");
        if (type != 1 && type != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "type must be 1 or 2");
        }
        ChatState chat = chat(request);
        JSONArray list = new JSONArray();
        for (ChatState.Spending s : page(request, chat.giftRecords(me.userId, type == 1))) {
            Account other = request.state.accounts.get(type == 1 ? s.toId : s.fromId);
            ChatState.Gift gift = chat.gift(s.giftId);
            JSONObject record = new JSONObject(true);
            record.put("giftId", s.giftId);
            record.put("count", s.count);
            record.put("giftImg", gift == null ? "" : request.baseUrl + "/files/" + gift.img);
            record.put("time", s.time);
            record.put("userInfo", other == null ? new JSONObject() : publicInfo(other));
            list.add(record);
        }
        JSONObject data = new JSONObject(true);
        data.put("giftRecordList", list);
        return data;
    }

    // ---- chat

    static JSONObject tipAmounts(ServerRequest request) throws ApiError {
        request.requireUser();
        JSONObject data = new JSONObject(true);
        data.put("goldList", new JSONArray(new java.util.ArrayList<>(chat(request).tipAmounts)));
        return data;
    }

    static JSONObject giftList(ServerRequest request) throws ApiError {
        request.requireUser();
        ChatState chat = chat(request);
        JSONArray gifts = new JSONArray();
        for (ChatState.Gift gift : chat.gifts) {
            JSONObject json = gift.toJson();
            json.put("giftImg", request.baseUrl + "/files/" + gift.img);
            gifts.add(json);
        }
        JSONObject data = new JSONObject(true);
        data.put("titleList", new JSONArray(new java.util.ArrayList<>(chat.giftTabs)));
        data.put("giftList", gifts);
        return data;
    }

    /**
     * The peer's chat prices (as the peer set them: msgChatPrice in its profile; the video and voice
     * prices a call bills, CallCommands.priceOf), levels and marks, and what the sender may do: permission 2 (voice messages
     * allowed) for a VIP or verified sender, else 1; the sender's free letters.
     */
    static JSONObject chatPeer(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        if (request.params.getIntValue("userIdTo") == request.state.systemUserId) {
            // The service account: free, no levels; voice allowed.
            JSONObject data = new JSONObject(true);
            data.put("isSystem", 1);
            data.put("permission", 2);
            data.put("freeLetterCount", chat(request).freeLetters(me.userId));
            return data;
        }
        Account peer = peer(request, "userIdTo");
        JSONObject profile;
        synchronized (peer) {
            profile = (JSONObject) peer.profile.clone();
        }
        JSONObject data = new JSONObject(true);
        data.put("isSystem", peer.userId == request.state.systemUserId ? 1 : 0);
        data.put("msgChatPrice", profile.getIntValue("msgChatPrice"));
        data.put("videoPrice", CallCommands.priceOf(request.state, peer, true));
        data.put("voicePrice", CallCommands.priceOf(request.state, peer, false));
        data.put("giftPrice", profile.getIntValue("giftPrice"));
        data.put("permission", me.isVip == 1 || isAuth(me) ? 2 : 1);
        data.put("goldLevel", profile.getIntValue("goldLevel"));
        data.put("diamondLevel", profile.getIntValue("diamondLevel"));
        data.put("isAuth", isAuth(peer) ? 1 : 0);
        data.put("isVip", peer.isVip);
        data.put("isReply", profile.getIntValue("isReply"));
        data.put("freeLetterCount", chat(request).freeLetters(me.userId));
        return data;
    }

    /** The first message of the day to a peer with an auto-reply: kept for the peer's reply. */
    static JSONObject replyPing(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        Account peer = peer(request, "userIdTo");
        chat(request).replyPings.add(me.userId + ":" + peer.userId);
        return new JSONObject();
    }

    /** A message to the service account: kept for the service staff. */
    static JSONObject systemPing(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        int to = request.params.getIntValue("userIdTo");
        if (to != request.state.systemUserId) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "not the service account");
        }
        chat(request).systemPings.add(me.userId + ":" + to);
        return new JSONObject();
    }

    /**
     * Spends gold. type 1 tip (gold as given), 2 chat gift / 5 room gift / 6, 7 PK gift / 8 audio-room
     * gift (giftId × count at the catalogue price), 3 a paid message (the peer's message price; a free
     * letter instead when the sender has one; nothing for a VIP sender), 4 a secret image of the peer
     * (its secret photo price, once per pair). The receiver gets the gift income (gifts) or the gold
     * (tips, messages, images) as diamonds. Answers userGold and freeLetterCount.
     */
    static JSONObject spend(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        Account peer = peer(request, "userIdTo");
        if (peer.userId == me.userId) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "cannot spend on yourself");
        }
        ChatState chat = chat(request);
        int type = request.params.getIntValue("type");
        int gold;
        int income;
        int giftId = 0;
        int count = 0;
        String groupId = null;
        switch (type) {
            case ChatState.TIP:
                gold = request.params.getIntValue("gold");
                if (gold <= 0) {
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "gold must be positive");
                }
                income = gold;
                break;
            case ChatState.CHAT_GIFT:
            case ChatState.ROOM_GIFT:
            case 6:
            case 7:
            case ChatState.AUDIO_ROOM_GIFT: {
                ChatState.Gift gift = chat.gift(request.params.getIntValue("giftId"));
                count = request.params.getIntValue("count");
                if (gift == null) {
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such gift");
                }
                if (count <= 0) {
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "count must be positive");
                }
                giftId = gift.giftId;
                gold = gift.price * count;
                income = gift.income * count;
                if (type == ChatState.AUDIO_ROOM_GIFT) {
                    groupId = request.params.getString("groupId");
                }
                break;
            }
            case ChatState.MESSAGE: {
                int price = peer.profile.getIntValue("msgChatPrice");
                if (me.isVip == 1 || price <= 0) {
                    gold = 0;
                } else {
                    synchronized (chat.freeLetters) {
                        int free = chat.freeLetters(me.userId);
                        if (free > 0) {
                            chat.freeLetters.put(me.userId, free - 1);
                            price = 0;
                        }
                    }
                    gold = price;
                }
                income = gold;
                break;
            }
            case ChatState.SECRET_IMAGE: {
                String pair = me.userId + ":" + peer.userId;
                if (me.isVip == 1 || chat.unlockedSecrets.contains(pair)) {
                    gold = 0;
                } else {
                    int price = peer.profile.getIntValue("secretPhotoPrice");
                    gold = price > 0 ? price : chat.defaultSecretPhotoPrice;
                }
                income = gold;
                break;
            }
            default:
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown spending type " + type);
        }
        charge(me, gold);
        if (type == ChatState.SECRET_IMAGE) {
            chat.unlockedSecrets.add(me.userId + ":" + peer.userId);
        }
        synchronized (peer) {
            peer.diamond += income;
        }
        ChatState.Spending spending = new ChatState.Spending(type, me.userId, peer.userId, gold, income, giftId, count, groupId);
        if (gold > 0 || giftId > 0) {
            chat.spendings.add(spending);
            for (java.util.function.Consumer<ChatState.Spending> listener : chat.spendingListeners) {
                listener.accept(spending);
            }
        }
        if (type == ChatState.TIP || type == ChatState.CHAT_GIFT) {
            notice(me, peer, type == ChatState.TIP ? tipNotice(gold) : giftNotice(request, chat.gift(giftId), count));
        }
        JSONObject data = new JSONObject(true);
        data.put("userGold", me.gold);
        data.put("freeLetterCount", chat.freeLetters(me.userId));
        data.put("gold", gold);
        return data;
    }

    /** The chat message a gift shows as (custom type 1, the keys ChatMessageItem reads). */
    static JSONObject giftNotice(ServerRequest request, ChatState.Gift gift, int count) {
        JSONObject param = new JSONObject(true);
        param.put("gift_custom_id", gift.giftId);
        param.put("gift_custom_image", request.baseUrl + "/files/" + gift.img);
        param.put("gift_custom_name", gift.name);
        param.put("gift_custom_name_en", gift.name);
        param.put("gift_custom_count", count);
        JSONObject notice = new JSONObject(true);
        notice.put("im_custom_type", 1);
        notice.put("param", param);
        return notice;
    }

    /** The chat message a tip shows as (custom type 3). */
    static JSONObject tipNotice(int gold) {
        JSONObject param = new JSONObject(true);
        param.put("dashang_custom_count", gold);
        JSONObject notice = new JSONObject(true);
        notice.put("im_custom_type", 3);
        notice.put("param", param);
        return notice;
    }

    /**
     * Puts a gift or tip into the two users' chat, as the sender's message (what the IM service's
     * server-side send does): a text element and the custom data, in the form the app sends its own.
     * Without the Android runtime (the server started on its own) there is no IM network.
     */
    static void notice(Account from, Account to, JSONObject custom) {
        custom.put("im_custom_nickfrom", from.profile.getString("nick"));
        custom.put("im_custom_imagefrom", from.profile.getString("headImg"));
        custom.put("im_custom_authfrom", isAuth(from) ? 1 : 0);
        custom.put("im_custom_idfrom", from.userId);
        custom.put("im_custom_nickto", to.profile.getString("nick"));
        custom.put("im_custom_imageto", to.profile.getString("headImg"));
        custom.put("im_custom_authto", isAuth(to) ? 1 : 0);
        custom.put("im_custom_idto", to.userId);
        try {
            com.tencent.imsdk.TIMMessage msg = new com.tencent.imsdk.TIMMessage();
            com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
            text.setText("");
            msg.addElement(text);
            com.tencent.imsdk.TIMCustomElem data = new com.tencent.imsdk.TIMCustomElem();
            data.setData(custom.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            msg.addElement(data);
            // The sender's own session shows it too (the app's 7001 success leaves that to this message).
            com.tencent.imsdk.LocalNetwork.sendC2CSynced(String.valueOf(from.userId), String.valueOf(to.userId), msg);
        } catch (LinkageError e) {
            // no IM network in this process
        }
    }

    // ---- posts and promotion

    static JSONObject pinPrices(ServerRequest request) throws ApiError {
        request.requireUser();
        JSONArray list = new JSONArray();
        for (int[] price : chat(request).pinPrices) {
            JSONObject json = new JSONObject(true);
            json.put("day", price[0]);
            json.put("gold", price[1]);
            list.add(json);
        }
        JSONObject data = new JSONObject(true);
        data.put("topPriceList", list);
        return data;
    }

    /** Pins post dynId for one of the offered {day, gold}; answers accountGold. */
    static JSONObject pinPost(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        ChatState chat = chat(request);
        int dynId = request.params.getIntValue("dynId");
        int day = request.params.getIntValue("day");
        int gold = request.params.getIntValue("gold");
        int[] offer = null;
        for (int[] price : chat.pinPrices) {
            if (price[0] == day && price[1] == gold) {
                offer = price;
            }
        }
        if (offer == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such pin offer");
        }
        if (dynId <= 0) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such post");
        }
        charge(me, offer[1]);
        long now = System.currentTimeMillis() / 1000;
        long from = now;
        for (ChatState.Pin pin : chat.pins) {
            if (pin.dynId == dynId && pin.until > from) {
                from = pin.until;
            }
        }
        chat.pins.add(new ChatState.Pin(dynId, me.userId, offer[0], offer[1], from + offer[0] * 86400L));
        JSONObject data = new JSONObject(true);
        data.put("accountGold", me.gold);
        return data;
    }

    /** The promotion packs: "buyPop" of {gold, duration}. */
    static JSONObject promoPacks(ServerRequest request) throws ApiError {
        request.requireUser();
        JSONArray list = new JSONArray();
        for (int[] pack : chat(request).promoPacks) {
            JSONObject json = new JSONObject(true);
            json.put("gold", pack[0]);
            json.put("duration", pack[1]);
            list.add(json);
        }
        JSONObject data = new JSONObject(true);
        data.put("buyPop", list);
        return data;
    }

    /** type 1: buys the promotion pack of that gold; the user is promoted for its duration. */
    static JSONObject buyPromotion(ServerRequest request) throws ApiError {
        Account me = request.requireUser();
        ChatState chat = chat(request);
        if (request.params.getIntValue("type") != 1) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown promotion type");
        }
        int gold = request.params.getIntValue("gold");
        int[] pack = null;
        for (int[] p : chat.promoPacks) {
            if (p[0] == gold) {
                pack = p;
            }
        }
        if (pack == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such promotion pack");
        }
        charge(me, pack[0]);
        long now = System.currentTimeMillis() / 1000;
        long hours = pack[1];
        chat.promotedUntil.merge(me.userId, now + hours * 3600, (old, added) -> Math.max(old, now) + hours * 3600);
        JSONObject data = new JSONObject(true);
        data.put("userGold", me.gold);
        data.put("promotedUntil", chat.promotedUntil.get(me.userId));
        return data;
    }
}
