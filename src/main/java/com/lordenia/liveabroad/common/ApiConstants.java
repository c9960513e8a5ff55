/*
 * Keeps the server addresses in one table: every command number resolves to a path segment here,
 * and a system property can replace the base server at run time. serverOverride normalises that
 * property, and handshakeUrl and qqUnionIdUrl build their addresses from it, falling back to fixed
 * addresses when it is unset. The static block fills COMMAND_PATHS once and then freezes it, so
 * lookups never see it change.
 */
package com.lordenia.liveabroad.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the app's API server. Command 1000 (handshake) posts to HANDSHAKE_URL; every other
 * command posts to AppConfig.getBaseUrl() + API_PREFIX + COMMAND_PATHS.get(cmd) ("0" when unmapped);
 * uploads post to AppConfig.getBaseUrl() + UPLOAD_PREFIX + the upload's name.
 */
public final class ApiConstants {

    /**
     * Sits between the base URL and a COMMAND_PATHS value; for example, command 2012 gives the
     * base, then api with slashes, then user/myInfo.
     */
    public static final String API_PREFIX = "/api/";

    public static final String UPLOAD_PREFIX = "/upload/";

    /**
     * Starts with a slash and is appended straight to the server address, which is why
     * serverOverride drops a trailing slash: a property value ending in "/" still gives a single
     * slash before api.
     */
    public static final String HANDSHAKE_PATH = "/api/handshake";

    /**
     * System property that points the app at another server (the server replacement), e.g.
     * -Dliveabroad.server=http://127.0.0.1:8080. Read by handshakeUrl() and AppConfig.getBaseUrl().
     */
    public static final String SERVER_PROPERTY = "liveabroad.server";

    /** The app's own server address (as AppConfig's). */
    public static final String DEFAULT_SERVER = "https://app.example";

    /**
     * Computed when this class is first used, so setting the property before the app starts points the
     * handshake at that server too.
     */
    public static String HANDSHAKE_URL = handshakeUrl();

    /**
     * Unmodifiable after the static block, so a put on it throws UnsupportedOperationException.
     * Numbers missing from it, such as 2009 or 6006, return null from get.
     */
    public static final Map<Integer, String> COMMAND_PATHS;

    static {
        // Filled in a local map and wrapped only once complete, so no reader sees a half-built
        // table. Keys are grouped by leading digit, but a lookup uses only the exact number, and a
        // repeated key would replace the earlier path without error.
        Map<Integer, String> m = new HashMap<>();
        // account / start
        m.put(1001, "account/phoneLogin");
        m.put(1002, "account/thirdLogin");
        m.put(1003, "account/tokenLogin");
        m.put(1004, "account/smsCode");
        m.put(1005, "account/areaList");
        m.put(1006, "account/wealthLabels");
        m.put(1007, "account/bindPhone");
        m.put(1008, "account/version");
        m.put(1009, "account/guestRegister");
        m.put(1010, "account/mailLogin");
        m.put(1011, "account/changeMailPwd");
        m.put(1012, "account/bindMail");
        m.put(1013, "account/resetMail");
        m.put(1014, "account/banners");
        m.put(10000, "account/accountLogin");
        m.put(10003, "review/users");
        m.put(10004, "review/videos");
        // user
        m.put(2000, "user/submitProfile");
        m.put(2001, "user/home");
        m.put(2002, "user/verify");
        m.put(2003, "user/verifyStatus");
        m.put(2004, "user/greetSettings");
        m.put(2005, "user/vipPlans");
        m.put(2006, "user/payoutAccount");
        m.put(2007, "user/withdrawStatus");
        m.put(2008, "user/updateProfile");
        m.put(2011, "user/location");
        m.put(2012, "user/myInfo");
        m.put(2013, "user/autoReply");
        m.put(2014, "user/card");
        m.put(2015, "user/checkInInfo");
        m.put(2016, "user/checkIn");
        m.put(2017, "user/ranks");
        m.put(2018, "user/deleteAccount");
        // social
        m.put(3000, "social/follow");
        m.put(3001, "social/carousel");
        m.put(3002, "social/promoPacks");
        m.put(3003, "social/likes");
        m.put(3004, "social/visitors");
        m.put(3005, "social/userList");
        m.put(3006, "social/chosenCards");
        m.put(3007, "social/inviteList");
        m.put(3008, "social/inviteRewards");
        m.put(3009, "social/inviteInfo");
        m.put(3010, "social/tipOptions");
        m.put(3011, "social/giftList");
        m.put(3012, "social/chatPeer");
        m.put(3013, "social/chatPing");
        m.put(3014, "social/chatPingReply");
        m.put(3015, "social/search");
        m.put(3016, "social/contributionRank");
        // dynamics
        m.put(5001, "dynamic/publish");
        m.put(5002, "dynamic/delete");
        m.put(5003, "dynamic/pin");
        m.put(5004, "dynamic/mine");
        m.put(5005, "dynamic/feed");
        m.put(5006, "dynamic/feedFollowed");
        m.put(5007, "dynamic/comment");
        m.put(5008, "dynamic/deleteComment");
        m.put(5009, "dynamic/comments");
        m.put(5010, "dynamic/pinPrices");
        // video, calls, live rooms
        m.put(6001, "live/myVideos");
        m.put(6002, "live/pengFeed");
        m.put(6003, "live/savePhoto");
        m.put(6004, "live/startCall");
        m.put(6005, "live/callReply");
        m.put(6008, "live/robeList");
        m.put(6009, "live/callRecords");
        m.put(6010, "live/videoSign");
        m.put(6011, "live/myPhotos");
        m.put(6012, "live/list");
        m.put(6013, "live/start");
        m.put(6014, "live/pushConfirmed");
        m.put(6015, "live/end");
        m.put(6016, "live/roomInfo");
        m.put(6017, "live/joinLeave");
        m.put(6018, "live/moderate");
        m.put(6019, "live/stats");
        m.put(6020, "live/danmuInfo");
        // From 6021 the paths leave the live/ prefix for pk/, arena/ and audio/ while staying in
        // the 6000 range, so a number's block does not tell its path.
        m.put(6021, "pk/info");
        m.put(6022, "pk/invite");
        m.put(6023, "pk/reply");
        m.put(6024, "pk/silent");
        m.put(6025, "pk/stop");
        m.put(6029, "pk/winList");
        m.put(6030, "pk/rule");
        m.put(6031, "arena/info");
        m.put(6032, "arena/rule");
        m.put(6033, "arena/start");
        m.put(6034, "arena/end");
        m.put(6035, "arena/rank");
        m.put(6036, "pk/liveData");
        m.put(6037, "arena/liveData");
        m.put(6044, "audio/join");
        m.put(6047, "audio/rooms");
        // gold
        m.put(7001, "gold/spend");
        m.put(7004, "gold/giftRecords");
        m.put(7005, "gold/withdraw");
        m.put(7006, "gold/withdrawRecords");
        m.put(7007, "gold/promotion");
        // payment
        m.put(8000, "pay/order");
        m.put(8001, "pay/goldList");
        m.put(8003, "pay/googleVerify");
        m.put(8005, "pay/paypalNonce");
        m.put(8006, "pay/codapayOrder");
        m.put(8007, "pay/poll");
        m.put(8008, "pay/orderStatus");
        m.put(8011, "pay/googleLink");
        m.put(8017, "pay/vipInfo");
        m.put(8018, "pay/coinList");
        m.put(8019, "pay/banks");
        m.put(8020, "pay/payways");
        m.put(8021, "pay/productOrder");
        COMMAND_PATHS = Collections.unmodifiableMap(m);
    }

    /**
     * Private so the class, which holds only constants and static helpers, is never instantiated.
     */
    private ApiConstants() {
    }

    /**
     * QQ's union-id lookup (part of QQ sign-in): QQ's own address, or the same path on the server the
     * property names (the server replacement answers it there).
     */
    public static String qqUnionIdUrl() {
        // Reads the property on every call, so a change made after start-up is picked up here.
        String server = serverOverride();
        return (server == null ? "https://graph.qq.com" : server) + "/oauth2.0/me";
    }

    /** The handshake address on the server the property names, else on the app's own server. */
    public static String handshakeUrl() {
        // Evaluated again on each call, whereas HANDSHAKE_URL keeps the value from class load.
        // With the property unset, the result is DEFAULT_SERVER followed by HANDSHAKE_PATH.
        String server = serverOverride();
        return (server == null ? DEFAULT_SERVER : server) + HANDSHAKE_PATH;
    }

    /** The property's server address without a trailing slash, or null when it is not set. */
    public static String serverOverride() {
        // System.getProperty returns null when the property is unset; a blank or whitespace-only
        // value counts as unset too.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        // Trimmed before the slash check so trailing spaces cannot hide a final slash. Only one
        // trailing slash is removed, so a value ending in two slashes keeps one.
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }
}
