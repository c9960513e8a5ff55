// Part of the server replacement for the app's own API server (see AppServer).
package appserver;

import com.alibaba.fastjson.JSONObject;

/**
 * One user the server keeps. The profile holds the fields the app's User and Userinfo read (nick,
 * headImg, sex, age, nation...). New accounts have no gold, no VIP and an unfinished profile
 * (isInfo 2); only the server's own rules change that (a paid order, the profile wizard).
 */
public final class Account {
    public final int userId;
    public final JSONObject profile = new JSONObject(true);
    /** The "_a" token the app sends once signed in, and the auto-login token it keeps. */
    public volatile String auth;
    public volatile String token;
    public volatile String imSig;
    public volatile int gold;
    public volatile int diamond;
    public volatile int isVip;
    public volatile int isInfo = 2;
    /** 2 = the account is blocked (the app then sends the user back to the login page). */
    public volatile int accountStatus = 1;
    /** How the account signs in: phone, account/e-mail with an MD5 password, or a third party's union id. */
    public volatile String phone;
    public volatile String account;
    public volatile String passwordMd5;
    public volatile String unionId;
    /** The user group (1 = host); pengMode 1 lets the Peng tab open the Peng feed. */
    public volatile int userType;
    public volatile int pengMode;

    Account(int userId) {
        this.userId = userId;
        profile.put("nick", "user" + userId);
        profile.put("headImg", "");
        profile.put("sex", 0);
        profile.put("age", 0);
    }

    /** The profile as the app's User reads it from "userData". */
    public synchronized JSONObject userData() {
        JSONObject data = new JSONObject(true);
        data.putAll(profile);
        data.put("userId", userId);
        data.put("gold", gold);
        data.put("diamond", diamond);
        data.put("isVip", isVip);
        data.put("userType", userType);
        data.put("pengMode", pengMode);
        return data;
    }

    /** The answer of the sign-in commands (what entity.User reads). */
    public synchronized JSONObject toUserJson() {
        JSONObject user = new JSONObject(true);
        user.put("userData", userData());
        user.put("auth", auth);
        user.put("token", token);
        user.put("isInfo", isInfo);
        user.put("userImSig", imSig);
        user.put("bindPhone", phone == null ? 0 : 1);
        return user;
    }
}
