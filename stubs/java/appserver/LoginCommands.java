// Part of the server replacement for the app's own API server (see AppServer): sign-in, registration
// and the profile wizard — 1001 phone + SMS code, 1002 third-party union id, 1003 token (auto-login),
// 1004 send SMS code, 1005 area list, 1006 wealth/looks labels, 1007 bind phone, 1009 guest,
// 1010 e-mail login/register, 1011 change e-mail password, 1012 bind e-mail, 1013 reset mail,
// 10000 account + password, 2000 submit profile; and QQ's union-id lookup (/oauth2.0/me), which the
// app sends to QQ's own address unless the setting points it at this machine.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginCommands {

    private LoginCommands() {
    }

    /** What the sign-in area keeps beside ServerState.accounts (state.area(LoginCommands.State.class)). */
    public static final class State {
        private final SecureRandom random = new SecureRandom();
        /** Phone → the code last sent to it and not used yet. */
        final Map<String, String> codes = new ConcurrentHashMap<>();
        /** "type/unionId" → user id. */
        final Map<String, Integer> thirdParty = new ConcurrentHashMap<>();
        /** QQ access token → union id (the QQ accounts QQ's lookup knows). */
        final Map<String, String> qqUnionIds = new ConcurrentHashMap<>();
        /** Addresses a reset mail was sent to, in order. */
        final List<String> resetMails = Collections.synchronizedList(new ArrayList<>());
        /** The area tree the wizard's location step shows, by id. */
        final Map<Integer, Area> areas = new LinkedHashMap<>();
        /** Label lists by type: 1 = what men are proud of (treasureTag), 2 = women's looks (appearance). */
        final Map<Integer, Map<Integer, String>> labels = new LinkedHashMap<>();

        public State() {
            area(1, "United States", "U", 0, 0);
            area(11, "California", "C", 1, 1);
            area(111, "Los Angeles", "L", 2, 11);
            area(112, "San Francisco", "S", 2, 11);
            area(12, "Texas", "T", 1, 1);
            area(2, "Brazil", "B", 0, 0);
            area(21, "Sao Paulo", "S", 1, 2);
            area(22, "Bahia", "B", 1, 2);
            area(221, "Salvador", "S", 2, 22);
            area(3, "China", "C", 0, 0);
            area(31, "Guangdong", "G", 1, 3);
            area(311, "Guangzhou", "G", 2, 31);
            area(312, "Shenzhen", "S", 2, 31);
            area(4, "India", "I", 0, 0);

            Map<Integer, String> treasure = new LinkedHashMap<>();
            treasure.put(101, "Own house");
            treasure.put(102, "Own car");
            treasure.put(103, "Own business");
            treasure.put(104, "Investor");
            treasure.put(105, "Frequent traveller");
            treasure.put(106, "Degree holder");
            labels.put(1, treasure);
            Map<Integer, String> looks = new LinkedHashMap<>();
            looks.put(201, "Sweet");
            looks.put(202, "Elegant");
            looks.put(203, "Sporty");
            looks.put(204, "Cute");
            looks.put(205, "Slim");
            looks.put(206, "Long hair");
            labels.put(2, looks);
        }

        private void area(int id, String name, String initial, int level, int parentId) {
            areas.put(id, new Area(id, name, initial, level, parentId));
        }

        /** The code last sent to this phone and not used yet, or null. */
        public String sentCode(String phone) {
            return codes.get(phone);
        }

        /** Addresses a password-reset mail went to. */
        public List<String> resetMails() {
            synchronized (resetMails) {
                return new ArrayList<>(resetMails);
            }
        }

        /** Makes QQ's lookup know an account: its access token and union id. */
        public void addQqUser(String accessToken, String unionId) {
            qqUnionIds.put(accessToken, unionId);
        }

        /** The user signed in with this third party (1 WeChat, 2 QQ, 3 Facebook, 4 Twitter, 5 Google, 6 Instagram). */
        public Account thirdPartyAccount(ServerState state, int type, String unionId) {
            Integer id = thirdParty.get(type + "/" + unionId);
            return id == null ? null : state.accounts.get(id);
        }

        /** The name of an area id, or "" when there is none. */
        public String areaName(int id) {
            Area area = areas.get(id);
            return area == null ? "" : area.name;
        }

        synchronized String newCode(String phone) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            return code;
        }

        /** Takes the phone's code if it matches (a code is accepted once, for its own phone). */
        synchronized boolean useCode(String phone, String code) {
            String sent = codes.get(phone);
            if (sent == null || !sent.equals(code)) {
                return false;
            }
            codes.remove(phone);
            return true;
        }
    }

    static final class Area {
        final int id;
        final String name;
        final String initial;
        final int level;
        final int parentId;

        Area(int id, String name, String initial, int level, int parentId) {
            this.id = id;
            this.name = name;
            this.initial = initial;
            this.level = level;
            this.parentId = parentId;
        }
    }

    static void install(AppServer server) {
        server.register(1001, LoginCommands::phoneLogin);
        server.register(1002, LoginCommands::thirdPartyLogin);
        server.register(1003, LoginCommands::tokenLogin);
        server.register(1004, LoginCommands::sendCode);
        server.register(1005, LoginCommands::areaList);
        server.register(1006, LoginCommands::labelList);
        server.register(1007, LoginCommands::bindPhone);
        server.register(1009, LoginCommands::guestRegister);
        server.register(1010, LoginCommands::mailLogin);
        server.register(1011, LoginCommands::changeMailPassword);
        server.register(1012, LoginCommands::bindMail);
        server.register(1013, LoginCommands::resetMail);
        server.register(10000, LoginCommands::accountLogin);
        server.register(2000, LoginCommands::submitProfile);
        server.addPage("/oauth2.0/me", query -> qqUnionId(server.state(), query.get("access_token")));
        server.addPage("/protocol/", query -> agreementPage(query.get("_path")));
    }

    private static State area(ServerRequest request) {
        return request.state.area(State.class);
    }

    private static String required(ServerRequest request, String key, String what) throws ApiError {
        String value = request.params.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, what + " missing");
        }
        return value.trim();
    }

    /** The sign-in answer: what entity.User reads, plus the account name the app caches. */
    private static JSONObject signedIn(ServerRequest request, Account account) throws ApiError {
        if (account.accountStatus == 2) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "account blocked");
        }
        JSONObject data = account.toUserJson();
        data.put("account", account.account == null ? "" : account.account);
        return data;
    }

    /** 1004: a new six-digit code for the phone; the previous one for it stops working. */
    static JSONObject sendCode(ServerRequest request) throws ApiError {
        String phone = required(request, "phone", "phone");
        if (!phone.matches("\\d{6,15}")) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "bad phone number");
        }
        // No SMS is sent in this stub. The code is only stored, and tests read it through
        // State.sentCode. The app's server sends it to the phone by text message.
        area(request).newCode(phone);
        return new JSONObject();
    }

    /** 1001: phone + the code sent to it; a phone not seen before gets a new account. */
    static JSONObject phoneLogin(ServerRequest request) throws ApiError {
        String phone = required(request, "phone", "phone");
        String code = required(request, "code", "code");
        if (!area(request).useCode(phone, code)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "wrong verification code");
        }
        ServerState state = request.state;
        Account account;
        synchronized (state) {
            account = state.find(a -> phone.equals(a.phone));
            if (account == null) {
                account = state.newAccount();
                account.phone = phone;
            }
        }
        return signedIn(request, account);
    }

    /** 10000: account name + MD5 password of an existing account. */
    static JSONObject accountLogin(ServerRequest request) throws ApiError {
        String name = required(request, "account", "account");
        String password = required(request, "password", "password");
        Account account = request.state.find(a -> name.equals(a.account));
        if (account == null || account.passwordMd5 == null || !account.passwordMd5.equalsIgnoreCase(password)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "wrong account or password");
        }
        return signedIn(request, account);
    }

    /** 1003: the token the last sign-in gave, with the phone or account name it was given for. */
    static JSONObject tokenLogin(ServerRequest request) throws ApiError {
        String token = required(request, "token", "token");
        String phone = request.params.getString("phone");
        String name = request.params.getString("account");
        Account account;
        if (phone != null && !phone.isEmpty()) {
            // An account + password sign-in (10000) is kept by the app under "phone" too.
            account = request.state.find(a -> phone.equals(a.phone) || phone.equals(a.account));
        } else if (name != null && !name.isEmpty()) {
            account = request.state.find(a -> name.equals(a.account));
        } else {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "phone or account missing");
        }
        if (account == null || !token.equals(account.token)) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "sign-in expired");
        }
        return signedIn(request, account);
    }

    /** 1002: a third party's union id (type = which one); the first sign-in makes the account. */
    static JSONObject thirdPartyLogin(ServerRequest request) throws ApiError {
        String unionId = required(request, "unionId", "unionId");
        int type = request.params.getIntValue("type");
        if (type < 1 || type > 6) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown sign-in type");
        }
        State area = area(request);
        ServerState state = request.state;
        Account account;
        synchronized (state) {
            account = area.thirdPartyAccount(state, type, unionId);
            if (account == null) {
                account = state.newAccount();
                account.unionId = unionId;
                area.thirdParty.put(type + "/" + unionId, account.userId);
            }
        }
        return signedIn(request, account);
    }

    /** 1009: a guest account for this install (randUuid); the app keeps its account name and token. */
    static JSONObject guestRegister(ServerRequest request) throws ApiError {
        String uuid = required(request, "randUuid", "randUuid");
        ServerState state = request.state;
        Account account;
        synchronized (state) {
            account = state.newAccount();
            account.account = "guest" + account.userId;
            account.profile.put("guestUuid", uuid);
        }
        return signedIn(request, account);
    }

    private static String validMail(ServerRequest request) throws ApiError {
        String mail = required(request, "mail", "mail").toLowerCase();
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "bad e-mail address");
        }
        return mail;
    }

    /** 1010: e-mail + MD5 password; an address not seen before registers, a known one must match. */
    static JSONObject mailLogin(ServerRequest request) throws ApiError {
        String mail = validMail(request);
        String password = required(request, "password", "password");
        ServerState state = request.state;
        Account account;
        synchronized (state) {
            account = state.find(a -> mail.equals(a.account));
            if (account == null) {
                account = state.newAccount();
                account.account = mail;
                account.passwordMd5 = password;
            } else if (account.passwordMd5 == null || !account.passwordMd5.equalsIgnoreCase(password)) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "wrong e-mail or password");
            }
        }
        return signedIn(request, account);
    }

    /** 1013: sends a password-reset mail to a known address. */
    static JSONObject resetMail(ServerRequest request) throws ApiError {
        String mail = validMail(request);
        if (request.state.find(a -> mail.equals(a.account)) == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no account with this e-mail");
        }
        // No mail is sent in this stub. The address is only appended to resetMails for tests to
        // read, where the app's server would send the reset mail.
        area(request).resetMails.add(mail);
        return new JSONObject();
    }

    /** 1011: the signed-in user's e-mail password, old one first. */
    static JSONObject changeMailPassword(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        String old = required(request, "password", "password");
        String fresh = required(request, "newPassword", "newPassword");
        if (account.passwordMd5 == null || !account.passwordMd5.equalsIgnoreCase(old)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "wrong password");
        }
        account.passwordMd5 = fresh;
        return new JSONObject();
    }

    /** 1012: gives the signed-in user an e-mail sign-in (an address nobody else uses). */
    static JSONObject bindMail(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        String mail = validMail(request);
        String password = required(request, "password", "password");
        synchronized (request.state) {
            Account other = request.state.find(a -> mail.equals(a.account));
            if (other != null && other != account) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "e-mail already in use");
            }
            account.account = mail;
            account.passwordMd5 = password;
        }
        return new JSONObject();
    }

    /** 1007: gives the signed-in user a phone, with the code sent to it. */
    static JSONObject bindPhone(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        String phone = required(request, "phone", "phone");
        String code = required(request, "code", "code");
        synchronized (request.state) {
            Account other = request.state.find(a -> phone.equals(a.phone));
            if (other != null && other != account) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "phone already in use");
            }
            if (!area(request).useCode(phone, code)) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "wrong verification code");
            }
            account.phone = phone;
        }
        return new JSONObject();
    }

    /** 1005: the children of areaId (0 = the nations), as entity.AreaBean reads them. */
    static JSONObject areaList(ServerRequest request) {
        int parentId = request.params.getIntValue("areaId");
        int level = request.params.getIntValue("areaLevel");
        State area = area(request);
        JSONArray list = new JSONArray();
        for (Area a : area.areas.values()) {
            if (a.parentId != parentId || a.level != level) {
                continue;
            }
            int children = 0;
            for (Area c : area.areas.values()) {
                if (c.parentId == a.id) {
                    children++;
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("areaId", a.id);
            item.put("areaName", a.name);
            item.put("areaInitial", a.initial);
            item.put("areaLevel", a.level);
            item.put("childCount", children);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("areaList", list);
        return data;
    }

    /** 1006: the labels of one type (1 what men are proud of, 2 women's looks), as {tagId, tagValue}. */
    static JSONObject labelList(ServerRequest request) throws ApiError {
        Map<Integer, String> labels = area(request).labels.get(request.params.getIntValue("type"));
        if (labels == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown label type");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : labels.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("tagId", e.getKey());
            item.put("tagValue", e.getValue());
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("tagList", list);
        return data;
    }

    /** Label ids "3#7" of one type → their texts "A#B"; unknown ids are an error. */
    private static String labelTexts(State area, int type, String ids) throws ApiError {
        StringBuilder texts = new StringBuilder();
        for (String id : ids.split("#")) {
            String text;
            try {
                text = area.labels.get(type).get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                text = null;
            }
            if (text == null) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown label " + id);
            }
            if (texts.length() > 0) {
                texts.append('#');
            }
            texts.append(text);
        }
        return texts.toString();
    }

    /**
     * 2000: the wizard's whole profile for the signed-in user; the profile counts as complete
     * (isInfo 1) from then on. Empty nick or brief leave the ones kept.
     */
    static JSONObject submitProfile(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        JSONObject p = request.params;
        State area = area(request);
        int sex = p.getIntValue("sex");
        if (sex != 0 && sex != 1) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "bad sex");
        }
        synchronized (account) {
            JSONObject profile = account.profile;
            profile.put("sex", sex);
            String nick = p.getString("nick");
            if (nick != null && !nick.trim().isEmpty()) {
                profile.put("nick", nick.trim());
            }
            String brief = p.getString("brief");
            if (brief != null && !brief.trim().isEmpty()) {
                profile.put("brief", brief.trim());
            }
            String head = p.getString("headImage");
            if (head != null && !head.isEmpty()) {
                // An uploaded file's path (command 100), or the picture a third-party sign-in gave.
                String prefix = request.baseUrl + "/files/";
                String key = head.startsWith(prefix) ? head.substring(prefix.length()) : head;
                if (request.state.files.containsKey(key)) {
                    profile.put("headImg", prefix + key);
                } else if (head.startsWith("http://") || head.startsWith("https://")) {
                    profile.put("headImg", head);
                } else {
                    throw new ApiError(AppServer.CODE_BAD_REQUEST, "head image not uploaded");
                }
            }
            if (p.containsKey("birth")) {
                long birth = p.getLongValue("birth");
                profile.put("birth", birth);
                java.time.LocalDate born = java.time.Instant.ofEpochSecond(birth).atZone(java.time.ZoneOffset.UTC).toLocalDate();
                profile.put("age", java.time.Period.between(born, java.time.LocalDate.now(java.time.ZoneOffset.UTC)).getYears());
            }
            if (p.containsKey("nationId")) {
                int[] ids = {p.getIntValue("nationId"), p.getIntValue("provinceId"), p.getIntValue("cityId")};
                String[] keys = {"nation", "province", "city"};
                for (int i = 0; i < 3; i++) {
                    if (ids[i] != 0 && !area.areas.containsKey(ids[i])) {
                        throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown area " + ids[i]);
                    }
                    profile.put(keys[i] + "Id", ids[i]);
                    profile.put(keys[i], area.areaName(ids[i]));
                }
            }
            for (String key : new String[]{"profession", "income", "height", "smoking", "drink", "hairColor", "eyeColor"}) {
                if (p.containsKey(key)) {
                    profile.put(key, p.getIntValue(key));
                }
            }
            String treasure = p.getString("treasureTag");
            if (treasure != null && !treasure.isEmpty()) {
                profile.put("treasureTag", labelTexts(area, 1, treasure));
            }
            String appearance = p.getString("appearance");
            if (appearance != null && !appearance.isEmpty()) {
                profile.put("appearance", labelTexts(area, 2, appearance));
            }
            String expect = p.getString("expect");
            if (expect != null) {
                profile.put("expect", expect.trim());
            }
            account.isInfo = 1;
        }
        return account.toUserJson();
    }

    /**
     * QQ's union-id lookup (GET /oauth2.0/me?access_token=..&unionid=1), answered as QQ does:
     * callback( {"client_id":..,"openid":..,"unionid":..} ); an unknown token gets QQ's error.
     */
    static String qqUnionId(ServerState state, String accessToken) {
        String unionId = accessToken == null ? null : state.area(State.class).qqUnionIds.get(accessToken);
        JSONObject body = new JSONObject(true);
        if (unionId == null) {
            body.put("error", 100016);
            body.put("error_description", "access token check failed");
        } else {
            // QQ adds unionid to this answer only when the request asks with unionid=1, but here
            // that parameter is never read and unionid is always included. QQ also returns the
            // app's own QQ app id as client_id and gives one QQ user the same openid for an app.
            // Here client_id is a fixed text, and openid comes from the token's hash, so two
            // tokens of one user get different openids.
            body.put("client_id", "qq-app");
            body.put("openid", "openid-" + Integer.toHexString(accessToken.hashCode()));
            body.put("unionid", unionId);
        }
        return "callback( " + body.toJSONString() + " );";
    }

    /** The web pages under /protocol/<user|about>/...: the user agreement and the about page. */
    static String agreementPage(String path) {
        String title = path != null && path.startsWith("/protocol/about/") ? "About" : "User agreement";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>By signing in you accept the terms of use of this service.</p></body></html>";
    }
}
