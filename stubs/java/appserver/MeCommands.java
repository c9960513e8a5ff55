// Part of the server replacement for the app's own API server (see AppServer): the Me tab —
// 2012 my balances/levels/VIP/verification, 2008 profile fields, 6011/6003 profile photos and their
// review, 2002/2003 verification, 2004/2013 greeting, auto-reply and prices, 2006/2007 payout account,
// 7005/7006 withdrawals of diamonds, 2018 account deletion (e-mail bind and password change, 1012/1011,
// are LoginCommands').
// What a reviewer decides (verification, photos, payout account) is set through MeState's review
// methods; nothing here grants gold or VIP.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MeCommands {

    private MeCommands() {
    }

    static void install(AppServer server) {
        server.register(2012, MeCommands::myInfo);
        server.register(2008, MeCommands::updateProfile);
        server.register(6011, MeCommands::myPhotos);
        server.register(6003, MeCommands::savePhoto);
        server.register(2002, MeCommands::verifyStatus);
        server.register(2003, MeCommands::submitVerify);
        server.register(2004, MeCommands::settings);
        server.register(2013, MeCommands::saveReply);
        server.register(2006, MeCommands::savePayoutAccount);
        server.register(2007, MeCommands::withdrawStatus);
        server.register(7005, MeCommands::withdraw);
        server.register(7006, MeCommands::withdrawRecords);
        server.register(2018, MeCommands::deleteAccount);
        server.addPage("/level/", query -> levelPage(server.state(), query));
    }

    // ------------------------------------------------------------------ state

    /** Verification states as the app reads them (2012 verifyStatus, 2002 status). */
    public static final int VERIFY_NONE = -1;
    public static final int VERIFY_PENDING = 0;
    public static final int VERIFY_PASSED = 1;
    public static final int VERIFY_REJECTED = 2;

    /** Review states of a photo (EditUserPhotoAdapter): 0 under review, 1 shown, 2 rejected, 9 removed. */
    public static final int PHOTO_REVIEW = 0;
    public static final int PHOTO_SHOWN = 1;
    public static final int PHOTO_REJECTED = 2;
    public static final int PHOTO_REMOVED = 9;

    /** Price ranges and steps, as SetPriceActivity builds its wheels (video/voice by 50, messages by 10). */
    static final int VIDEO_MIN = 100, VIDEO_MAX = 1000, VIDEO_STEP = 50, VIDEO_DEFAULT = 200;
    static final int VOICE_MIN = 50, VOICE_MAX = 500, VOICE_STEP = 50, VOICE_DEFAULT = 100;
    static final int MSG_MIN = 0, MSG_MAX = 100, MSG_STEP = 10, MSG_DEFAULT = 10;
    /** Longest greeting / auto-reply text (the screens cut at 50). */
    static final int TEXT_MAX = 50;
    /** Diamonds per unit of money paid out. */
    static final int DIAMONDS_PER_UNIT = 10;

    /** A profile photo. */
    public static final class Photo {
        public final int photoId;
        public volatile String url;
        public volatile int status = PHOTO_REVIEW;

        Photo(int photoId, String url) {
            this.photoId = photoId;
            this.url = url;
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("photoId", photoId);
            json.put("url", url);
            json.put("status", status);
            return json;
        }
    }

    /** A withdrawal: 0 waiting, 1 paid, 2 refused (diamonds returned), 3 being paid. */
    public static final class Withdrawal {
        public final int id;
        public final int diamonds;
        public final long createTime = System.currentTimeMillis();
        public volatile int status;
        public volatile String remark = "";

        Withdrawal(int id, int diamonds) {
            this.id = id;
            this.diamonds = diamonds;
        }

        String amount() {
            return String.format(java.util.Locale.US, "%.2f", diamonds / (double) DIAMONDS_PER_UNIT);
        }
    }

    /** What the Me tab keeps for one user. */
    public static final class Me {
        public volatile int verifyStatus = VERIFY_NONE;
        public volatile String verifyImage = "";
        public volatile String verifyRemark = "";

        public volatile String callMsg = "";
        public volatile String callImg = "";
        public volatile String replyMsg = "";

        public volatile int videoPrice = VIDEO_DEFAULT;
        public volatile int voicePrice = VOICE_DEFAULT;
        public volatile int msgPrice = MSG_DEFAULT;

        public final List<Photo> photos = new ArrayList<>();

        /** Payout account; payoutStatus -1 = none, 0 under review, 1 approved, 2 refused. */
        public volatile int payoutStatus = -1;
        public volatile String payoutName = "";
        public volatile String payoutIdNo = "";
        public volatile int payoutIdNoType;
        public volatile String payoutAccountNo = "";
        public volatile int payoutAccountNoType;
        public volatile String payoutRemark = "";
        /** 1 = the user is a union (agency) author: the union pays out, not the app. */
        public volatile int unionAuthor;

        public final List<Withdrawal> withdrawals = new ArrayList<>();
    }

    /** The Me tab's state of every user, plus the limits a run may change. */
    public static final class MeState {
        private final Map<Integer, Me> users = new ConcurrentHashMap<>();
        private final AtomicInteger photoIds = new AtomicInteger();
        private final AtomicInteger withdrawalIds = new AtomicInteger();
        public volatile int photoUploadLimit = 8;
        public volatile int withdrawLimit = 100;
        public volatile String verifyTutorial = "Take a clear photo of your face holding a paper with your user ID.";

        public Me of(int userId) {
            return users.computeIfAbsent(userId, id -> new Me());
        }

        /** A reviewer's decision on the pending verification photo. */
        public void reviewVerification(Account account, boolean pass, String remark) {
            Me me = of(account.userId);
            synchronized (me) {
                if (me.verifyStatus != VERIFY_PENDING) {
                    throw new IllegalStateException("no verification under review");
                }
                me.verifyStatus = pass ? VERIFY_PASSED : VERIFY_REJECTED;
                me.verifyRemark = remark == null ? "" : remark;
            }
            synchronized (account) {
                account.profile.put("verifyStatus", me.verifyStatus);
            }
        }

        /** A reviewer's decision on a photo: shown, rejected or removed. */
        public void reviewPhoto(int userId, int photoId, int status) {
            Me me = of(userId);
            synchronized (me) {
                for (Photo photo : me.photos) {
                    if (photo.photoId == photoId) {
                        photo.status = status;
                        return;
                    }
                }
            }
            throw new IllegalStateException("no photo " + photoId);
        }

        /** A reviewer's decision on the payout account under review. */
        public void reviewPayoutAccount(int userId, boolean pass, String remark) {
            Me me = of(userId);
            synchronized (me) {
                if (me.payoutStatus != 0) {
                    throw new IllegalStateException("no payout account under review");
                }
                me.payoutStatus = pass ? 1 : 2;
                me.payoutRemark = remark == null ? "" : remark;
            }
        }

        /**
         * Takes diamonds for payout: an approved payout account, no union author, at least the
         * withdrawal limit and at most the diamonds the user has. The withdrawal waits (status 0).
         */
        public Withdrawal withdraw(Account account, int value) throws ApiError {
            Me me = of(account.userId);
            if (me.unionAuthor == 1) {
                throw refused("union authors are paid by their union");
            }
            if (me.payoutStatus != 1) {
                throw refused("payout account not approved");
            }
            if (value < withdrawLimit) {
                throw bad("below the withdrawal limit of " + withdrawLimit);
            }
            synchronized (account) {
                if (value > account.diamond) {
                    throw bad("not enough diamonds");
                }
                account.diamond -= value;
            }
            Withdrawal withdrawal = new Withdrawal(withdrawalIds.incrementAndGet(), value);
            synchronized (me) {
                me.withdrawals.add(0, withdrawal);
            }
            return withdrawal;
        }

        /** The payer's decision on a waiting withdrawal: paid (1), or refused (2) with the diamonds returned. */
        public void settleWithdrawal(Account account, int withdrawalId, boolean paid, String remark) {
            Me me = of(account.userId);
            synchronized (me) {
                for (Withdrawal w : me.withdrawals) {
                    if (w.id == withdrawalId) {
                        if (w.status != 0) {
                            throw new IllegalStateException("withdrawal already settled");
                        }
                        w.status = paid ? 1 : 2;
                        w.remark = remark == null ? "" : remark;
                        if (!paid) {
                            synchronized (account) {
                                account.diamond += w.diamonds;
                            }
                        }
                        return;
                    }
                }
            }
            throw new IllegalStateException("no withdrawal " + withdrawalId);
        }

        /** A user's photos that passed review (for other areas' profile pages). */
        public JSONArray shownPhotos(int userId) {
            JSONArray list = new JSONArray();
            Me me = of(userId);
            synchronized (me) {
                for (Photo photo : me.photos) {
                    if (photo.status == PHOTO_SHOWN) {
                        list.add(photo.toJson());
                    }
                }
            }
            return list;
        }
    }

    private static MeState me(ServerRequest request) {
        return request.state.area(MeState.class);
    }

    private static ApiError bad(String msg) {
        return new ApiError(AppServer.CODE_BAD_REQUEST, msg);
    }

    private static ApiError refused(String msg) {
        return new ApiError(AppServer.CODE_NOT_ALLOWED, msg);
    }

    /** Level from an amount: 0 under 100, then one more at each of 100, 300, 1000, 3000, 10000... */
    static int level(int amount) {
        int level = 0;
        long threshold = 100;
        while (amount >= threshold && level < 50) {
            level++;
            threshold = level % 2 == 1 ? threshold * 3 : threshold * 10 / 3;
        }
        return level;
    }

    /** The level page the Me tab opens: /level/<online>/<offline>/<token>.htm?levType=1 gold, 2 diamond. */
    static String levelPage(ServerState state, Map<String, String> query) {
        String path = query.get("_path");
        String token = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
        Account account = state.find(a -> token.equals(a.token));
        boolean diamond = "2".equals(query.get("levType"));
        String title = diamond ? "Diamond level" : "Gold level";
        String text = account == null ? "Sign in to see your level." : "Level " + level(diamond ? account.diamond : account.gold);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** The address of an uploaded file given its path (an upload's answer) — or null if none such. */
    private static String uploadedUrl(ServerRequest request, String path, int... commands) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String prefix = request.baseUrl + "/files/";
        String key = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
        ServerState.StoredFile file = request.state.files.get(key);
        if (file == null) {
            return null;
        }
        for (int command : commands) {
            if (file.command == command) {
                return prefix + key;
            }
        }
        return null;
    }

    private static boolean vipOrVerified(Account account, Me me) {
        return account.isVip == 1 || me.verifyStatus == VERIFY_PASSED;
    }

    // ------------------------------------------------------------------ 2012 / 2008

    /** My balances, levels, VIP and verification state. */
    static JSONObject myInfo(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Me me = me(request).of(account.userId);
        JSONObject info = new JSONObject(true);
        info.put("userId", account.userId);
        info.put("gold", account.gold);
        info.put("diamond", account.diamond);
        info.put("goldLevel", level(account.gold));
        info.put("diamondLevel", level(account.diamond));
        info.put("verifyStatus", me.verifyStatus);
        info.put("isVip", account.isVip);
        JSONObject data = new JSONObject(true);
        data.put("userInfo", info);
        return data;
    }

    private static final String[] INT_FIELDS = {"sex", "nationId", "provinceId", "cityId", "profession", "income",
            "height", "smoking", "drink", "hairColor", "eyeColor"};
    private static final String[] TEXT_FIELDS = {"brief", "treasureTag", "appearance", "expect"};

    /** Changes the profile fields sent; the nickname may not be empty, the head image must be an upload. */
    static JSONObject updateProfile(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        JSONObject p = request.params;
        JSONObject changes = new JSONObject(true);
        if (p.containsKey("nick")) {
            String nick = p.getString("nick") == null ? "" : p.getString("nick").trim();
            if (nick.isEmpty()) {
                throw bad("nickname empty");
            }
            if (nick.length() > 20) {
                throw bad("nickname too long");
            }
            changes.put("nick", nick);
        }
        if (p.containsKey("headImage")) {
            String head = p.getString("headImage");
            String current = account.profile.getString("headImg");
            if (head != null && head.equals(current)) {
                changes.put("headImg", current);
            } else {
                String url = uploadedUrl(request, head, 100);
                if (url == null) {
                    throw bad("head image not uploaded");
                }
                changes.put("headImg", url);
            }
        }
        if (p.containsKey("birth")) {
            changes.put("birth", p.getLongValue("birth"));
        }
        for (String field : INT_FIELDS) {
            if (p.containsKey(field)) {
                changes.put(field, p.getIntValue(field));
            }
        }
        for (String field : TEXT_FIELDS) {
            if (p.containsKey(field)) {
                String value = p.getString(field);
                changes.put(field, value == null ? "" : value);
            }
        }
        synchronized (account) {
            account.profile.putAll(changes);
        }
        return account.userData();
    }

    // ------------------------------------------------------------------ photos 6011 / 6003

    static JSONObject myPhotos(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        MeState state = me(request);
        Me me = state.of(account.userId);
        JSONArray list = new JSONArray();
        synchronized (me) {
            for (Photo photo : me.photos) {
                list.add(photo.toJson());
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("photoList", list);
        data.put("photoUploadLimit", state.photoUploadLimit);
        return data;
    }

    /** photoId 0 adds an uploaded photo (within the limit); another id replaces that photo. Both go to review. */
    static JSONObject savePhoto(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        MeState state = me(request);
        Me me = state.of(account.userId);
        String url = uploadedUrl(request, request.params.getString("url"), 101);
        if (url == null) {
            throw bad("photo not uploaded");
        }
        int photoId = request.params.getIntValue("photoId");
        synchronized (me) {
            if (photoId == 0) {
                if (me.photos.size() >= state.photoUploadLimit) {
                    throw refused("photo limit reached");
                }
                Photo photo = new Photo(state.photoIds.incrementAndGet(), url);
                me.photos.add(photo);
                return photo.toJson();
            }
            for (Photo photo : me.photos) {
                if (photo.photoId == photoId) {
                    if (photo.status == PHOTO_REVIEW) {
                        throw refused("photo under review");
                    }
                    photo.url = url;
                    photo.status = PHOTO_REVIEW;
                    return photo.toJson();
                }
            }
        }
        throw bad("no such photo");
    }

    // ------------------------------------------------------------------ verification 2002 / 2003

    static JSONObject verifyStatus(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        MeState state = me(request);
        Me me = state.of(account.userId);
        JSONObject data = new JSONObject(true);
        data.put("status", me.verifyStatus);
        data.put("remark", me.verifyRemark);
        data.put("image", me.verifyImage);
        data.put("img", "");
        data.put("tutorial", state.verifyTutorial);
        return data;
    }

    /** Sends the uploaded verification photo for review; not while one is under review or once passed. */
    static JSONObject submitVerify(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Me me = me(request).of(account.userId);
        String image = request.params.getString("imgUrl");
        String url = image != null && image.equals(me.verifyImage) ? image : uploadedUrl(request, image, 104);
        if (url == null) {
            throw bad("verification photo not uploaded");
        }
        synchronized (me) {
            if (me.verifyStatus == VERIFY_PENDING) {
                throw refused("verification under review");
            }
            if (me.verifyStatus == VERIFY_PASSED) {
                throw refused("already verified");
            }
            me.verifyImage = url;
            me.verifyRemark = "";
            me.verifyStatus = VERIFY_PENDING;
        }
        synchronized (account) {
            account.profile.put("verifyStatus", VERIFY_PENDING);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", VERIFY_PENDING);
        return data;
    }

    // ------------------------------------------------------------------ settings 2004 / 2013

    /**
     * Without "type" 1 it answers my greeting, auto-reply and prices with their ranges. With type 1 it
     * saves the greeting (callMsg, callImg) or the prices (videoChatPrice...), whichever is sent; both
     * need VIP or verification.
     */
    static JSONObject settings(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Me me = me(request).of(account.userId);
        JSONObject p = request.params;
        if (p.getIntValue("type") == 1) {
            if (!vipOrVerified(account, me)) {
                throw refused("VIP or verification needed");
            }
            if (p.containsKey("callMsg") || p.containsKey("callImg")) {
                saveGreeting(request, me);
            }
            if (p.containsKey("videoChatPrice") || p.containsKey("voiceChatPrice") || p.containsKey("msgChatPrice")) {
                savePrices(p, account, me);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("callMsg", me.callMsg);
        data.put("callImg", me.callImg);
        data.put("replyMsg", me.replyMsg);
        data.put("videoChatPrice", me.videoPrice);
        data.put("voiceChatPrice", me.voicePrice);
        data.put("msgChatPrice", me.msgPrice);
        data.put("videoChatMinPrice", VIDEO_MIN);
        data.put("videoChatMaxPrice", VIDEO_MAX);
        data.put("voiceChatMinPrice", VOICE_MIN);
        data.put("voiceChatMaxPrice", VOICE_MAX);
        data.put("msgChatMinPrice", MSG_MIN);
        data.put("msgChatMaxPrice", MSG_MAX);
        data.put("userLetterSwitch", 1);
        return data;
    }

    private static void saveGreeting(ServerRequest request, Me me) throws ApiError {
        String msg = request.params.getString("callMsg");
        msg = msg == null ? "" : msg.trim();
        if (msg.length() > TEXT_MAX) {
            throw bad("greeting too long");
        }
        String img = request.params.getString("callImg");
        String url;
        if (img == null || img.isEmpty()) {
            url = "";
        } else if (img.equals(me.callImg)) {
            url = img;
        } else {
            url = uploadedUrl(request, img, 102);
            if (url == null) {
                throw bad("greeting image not uploaded");
            }
        }
        if (msg.isEmpty() && url.isEmpty()) {
            throw bad("greeting empty");
        }
        synchronized (me) {
            me.callMsg = msg;
            me.callImg = url;
        }
    }

    private static int price(JSONObject p, String key, int current, int min, int max, int step) throws ApiError {
        if (!p.containsKey(key)) {
            return current;
        }
        int value = p.getIntValue(key);
        if (value < min || value > max || (value - min) % step != 0) {
            throw bad(key + " out of range");
        }
        return value;
    }

    private static void savePrices(JSONObject p, Account account, Me me) throws ApiError {
        int video = price(p, "videoChatPrice", me.videoPrice, VIDEO_MIN, VIDEO_MAX, VIDEO_STEP);
        int voice = price(p, "voiceChatPrice", me.voicePrice, VOICE_MIN, VOICE_MAX, VOICE_STEP);
        int msg = price(p, "msgChatPrice", me.msgPrice, MSG_MIN, MSG_MAX, MSG_STEP);
        synchronized (me) {
            me.videoPrice = video;
            me.voicePrice = voice;
            me.msgPrice = msg;
        }
        // Other areas (calls, chat) read a user's prices from the profile under the same keys.
        synchronized (account) {
            account.profile.put("videoChatPrice", video);
            account.profile.put("voiceChatPrice", voice);
            account.profile.put("msgChatPrice", msg);
        }
    }

    /** Saves the auto-reply text (empty turns it off); needs VIP or verification. */
    static JSONObject saveReply(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Me me = me(request).of(account.userId);
        if (!vipOrVerified(account, me)) {
            throw refused("VIP or verification needed");
        }
        String reply = request.params.getString("replyMsg");
        reply = reply == null ? "" : reply.trim();
        if (reply.length() > TEXT_MAX) {
            throw bad("reply too long");
        }
        me.replyMsg = reply;
        JSONObject data = new JSONObject(true);
        data.put("replyMsg", reply);
        return data;
    }

    // ------------------------------------------------------------------ payout 2006 / 2007

    /** Saves the payout account for review; not while one is under review. */
    static JSONObject savePayoutAccount(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Me me = me(request).of(account.userId);
        JSONObject p = request.params;
        String name = p.getString("name");
        String idNo = p.getString("idNo");
        String accountNo = p.getString("accountNo");
        if (name == null || name.trim().isEmpty() || idNo == null || idNo.trim().isEmpty()
                || accountNo == null || accountNo.trim().isEmpty()) {
            throw bad("name, ID and account needed");
        }
        int idNoType = p.getIntValue("idNoType");
        int accountNoType = p.getIntValue("accountNoType");
        if (idNoType < 1 || accountNoType < 1) {
            throw bad("ID or account type missing");
        }
        synchronized (me) {
            if (me.payoutStatus == 0) {
                throw refused("payout account under review");
            }
            me.payoutName = name.trim();
            me.payoutIdNo = idNo.trim();
            me.payoutIdNoType = idNoType;
            me.payoutAccountNo = accountNo.trim();
            me.payoutAccountNoType = accountNoType;
            me.payoutRemark = "";
            me.payoutStatus = 0;
        }
        return new JSONObject();
    }

    static JSONObject withdrawStatus(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        MeState state = me(request);
        Me me = state.of(account.userId);
        JSONObject data = new JSONObject(true);
        data.put("withdrawLimit", state.withdrawLimit);
        data.put("isUnionAuthor", me.unionAuthor);
        synchronized (me) {
            data.put("isReal", me.payoutStatus >= 0 ? 1 : 0);
            if (me.payoutStatus >= 0) {
                data.put("status", me.payoutStatus);
                data.put("name", me.payoutName);
                data.put("idNo", me.payoutIdNo);
                data.put("idNoType", me.payoutIdNoType);
                data.put("accountNo", me.payoutAccountNo);
                data.put("accountNoType", me.payoutAccountNoType);
                data.put("remark", me.payoutRemark);
            }
        }
        return data;
    }

    // ------------------------------------------------------------------ withdrawals 7005 / 7006

    /** Takes "value" diamonds for payout (MeState.withdraw's rules). */
    static JSONObject withdraw(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Withdrawal withdrawal = me(request).withdraw(account, request.params.getIntValue("value"));
        JSONObject data = new JSONObject(true);
        data.put("diamond", account.diamond);
        data.put("amount", withdrawal.amount());
        return data;
    }

    /** My withdrawals, newest first, a page at a time (pageNum from 1). */
    static JSONObject withdrawRecords(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        Me me = me(request).of(account.userId);
        int pageNum = Math.max(1, request.params.getIntValue("pageNum"));
        int pageSize = request.params.getIntValue("pageSize");
        if (pageSize <= 0) {
            pageSize = 20;
        }
        JSONArray list = new JSONArray();
        synchronized (me) {
            for (int i = (pageNum - 1) * pageSize; i < me.withdrawals.size() && list.size() < pageSize; i++) {
                Withdrawal w = me.withdrawals.get(i);
                JSONObject row = new JSONObject(true);
                row.put("id", w.id);
                row.put("createTime", w.createTime / 1000);
                row.put("amount", w.amount());
                row.put("remark", w.remark);
                row.put("status", w.status);
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("recordList", list);
        return data;
    }

    // ------------------------------------------------------------------ 2018

    /** Deletes the signed-in account: it is gone, so no sign-in finds it again. */
    static JSONObject deleteAccount(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        request.state.accounts.remove(account.userId);
        account.auth = null;
        account.token = null;
        me(request).users.remove(account.userId);
        return new JSONObject();
    }
}
