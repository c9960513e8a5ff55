/*
 * Calls the discovery handlers straight through server.handler(command), with no HTTP or frames,
 * as users built in the server's state. user() makes an account with a finished profile (isInfo 1)
 * and the given nick, sex and age. call() adds the caller's auth as _a and the key/value pairs as
 * params. Each test then reads the nicks in the returned userList to check which users a filter
 * keeps.
 */
package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of the discovery commands (DiscoveryCommands): list filters, search, profile, follow, location. */
public class DiscoveryCommandsTest {

    private AppServer server;
    private ServerState state;
    private Account me;

    @Before
    public void start() throws Exception {
        server = AppServer.start(0);
        state = server.state();
        // The caller is 30, has sex 1 and has no area, so lists filtered by sex 0 or by an area
        // never include it.
        me = user("Me", 1, 30);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Account user(String nick, int sex, int age) {
        Account account = state.newAccount();
        account.isInfo = 1;
        account.profile.put("nick", nick);
        account.profile.put("sex", sex);
        account.profile.put("age", age);
        return account;
    }

    /**
     * keyValues alternate name and value; an odd count would fail on the missing value.
     */
    private JSONObject call(int command, Account from, Object... keyValues) throws ApiError {
        JSONObject params = new JSONObject();
        params.put("_c", command);
        params.put("_a", from.auth);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The handler is called directly, so an ApiError it throws reaches the test unchanged.
        return server.handler(command).handle(new ServerRequest(command, params, null, state, server.url(), null, null, null));
    }

    private static List<String> nicks(JSONObject data) {
        List<String> nicks = new ArrayList<>();
        JSONArray list = data.getJSONArray("userList");
        for (int i = 0; i < list.size(); i++) {
            nicks.add(list.getJSONObject(i).getString("nick"));
        }
        return nicks;
    }

    @Test
    public void userList_appliesSexAgeAreaAndLastLogin_andLeavesOutUnfinishedProfiles() throws Exception {
        Account young = user("Young", 0, 20);
        young.profile.put("nationId", 7);
        young.profile.put("cityId", 111);
        Account old = user("Old", 0, 50);
        old.profile.put("nationId", 7);
        Account man = user("Man", 1, 25);
        man.profile.put("nationId", 7);
        Account unfinished = user("Unfinished", 0, 25);
        // isInfo 2 marks an unfinished profile, which every list below must leave out even when it
        // matches the filters.
        unfinished.isInfo = 2;

        // sex 0 keeps Young and Old and drops Man (sex 1) and Unfinished.
        assertEquals(List.of("Old", "Young"), nicks(call(3005, me, "type", 2, "sex", 0, "pageNum", 1, "pageSize", 10)));
        // Ages 18 to 30 keep Young (20) and drop Old (50).
        assertEquals(List.of("Young"), nicks(call(3005, me, "type", 2, "sex", 0, "minAge", 18, "maxAge", 30)));
        // areaLevel as the area list (1005) gives it: 0 nation, 1 province, 2 city.
        assertEquals(List.of("Man", "Old", "Young"), nicks(call(3005, me, "type", 2, "sex", -1, "areaId", 7, "areaLevel", 0)));
        // No user is in nation 8, so the list is empty rather than an error.
        assertEquals(List.of(), nicks(call(3005, me, "type", 2, "sex", -1, "areaId", 8, "areaLevel", 0)));
        // Only Young has cityId 111; Man and Old have nation 7 but no city.
        assertEquals(List.of("Young"), nicks(call(3005, me, "type", 2, "sex", -1, "areaId", 111, "areaLevel", 2)));

        // Old was last seen two days ago, and the call made as Young just after gives Young a
        // recent time, so a window of 24 * 3600 seconds keeps Young only.
        state.area(DiscoveryState.class).lastSeen.put(old.userId, System.currentTimeMillis() / 1000 - 2 * 24 * 3600);
        call(3005, young, "type", 2);
        assertEquals(List.of("Young"), nicks(call(3005, me, "type", 2, "sex", 0, "lastLoginTime", 24 * 3600)));
    }

    @Test
    public void userList_vipAndVerifiedTabs_pagingAndTheLockOfUsersWithoutVip() throws Exception {
        Account verified = user("Verified", 0, 22);
        verified.profile.put("isAuth", 1);
        for (int i = 0; i < 3; i++) {
            user("Plain" + i, 0, 22);
        }
        // No user is VIP, so the VIP tab (type 3) is empty; the verified tab (type 4) keeps the
        // one user with isAuth 1.
        assertEquals(List.of(), nicks(call(3005, me, "type", 3)));
        assertEquals(List.of("Verified"), nicks(call(3005, me, "type", 4)));

        // Page 2 of size 2 holds the third and fourth users of the full list.
        JSONObject second = call(3005, me, "type", 2, "pageNum", 2, "pageSize", 2);
        assertEquals(List.of("Plain0", "Verified"), nicks(second));
        DiscoveryState rules = state.area(DiscoveryState.class);
        // The limit block repeats the viewing limits kept in DiscoveryState.
        assertEquals(rules.lookNum, second.getJSONObject("limit").getIntValue("lookNum"));
        assertEquals(rules.lockTime, second.getJSONObject("limit").getIntValue("lockTime"));
    }

    @Test
    public void search_byIdOrNickname_oneUserOrNone_andEmptyIsRefused() throws Exception {
        Account zoe = user("Zoe", 0, 22);
        // A condition of digits matches a user id; other text matches a nickname with the spaces
        // trimmed and the case ignored.
        assertEquals(zoe.userId, call(3015, me, "condition", String.valueOf(zoe.userId)).getJSONObject("userData").getIntValue("userId"));
        assertEquals("Zoe", call(3015, me, "condition", " zoe ").getJSONObject("userData").getString("nick"));
        // No match gives no userData key rather than an error; only a blank condition is refused.
        assertNull(call(3015, me, "condition", "nobody").get("userData"));
        try {
            call(3015, me, "condition", "  ");
            fail("an empty search is refused");
        } catch (ApiError e) {
            assertEquals(AppServer.CODE_BAD_REQUEST, e.getCode());
        }
    }

    @Test
    public void follow_isALike_mutualWhenFollowedBack_andTheProfileSaysSo() throws Exception {
        Account other = user("Other", 0, 22);
        JSONObject first = call(3000, me, "userIdTo", other.userId, "watchAction", 1);
        // A follow (watchAction 1) also records the caller among the target's likers in ChatState.
        assertEquals(0, first.getIntValue("mutualWatch"));
        assertEquals(1, call(2001, me, "userId", other.userId).getIntValue("isWatch"));
        assertTrue(state.area(ChatState.class).likersOf(other.userId).contains(me.userId));

        JSONObject back = call(3000, other, "userIdTo", me.userId, "watchAction", 1);
        // Following back makes the follow mutual, and the reply carries the nick of the user now
        // followed, here "Me".
        assertEquals(1, back.getIntValue("mutualWatch"));
        assertEquals("Me", back.getString("nick"));

        // watchAction 2 undoes the follow: isWatch goes to 2 and the like is removed.
        call(3000, me, "userIdTo", other.userId, "watchAction", 2);
        assertEquals(2, call(2001, me, "userId", other.userId).getIntValue("isWatch"));
        assertFalse(state.area(ChatState.class).likersOf(other.userId).contains(me.userId));
        // A profile request for an id with no account answers userIsExist 2 instead of failing.
        assertEquals(2, call(2001, me, "userId", 99999999).getIntValue("userIsExist"));
    }

    @Test
    public void location_keptAndUsedForNearby_outOfRangeRefused() throws Exception {
        Account near = user("Near", 1, 22);
        Account far = user("Far", 1, 22);
        // 0.01 degree of latitude is about 1.1 km and 1 degree about 111 km, so Near sorts first
        // and lies under 2000.
        call(2011, me, "lat", 10.0, "lon", 10.0);
        call(2011, far, "lat", 11.0, "lon", 10.0);
        call(2011, near, "lat", 10.01, "lon", 10.0);
        JSONObject list = call(3005, me, "type", 1, "sex", 1);
        assertEquals(List.of("Near", "Far"), nicks(list));
        assertTrue(list.getJSONArray("userList").getJSONObject(0).getLongValue("distance") < 2000);
        try {
            // Latitude 95 lies outside -90 to 90 and is refused.
            call(2011, me, "lat", 95.0, "lon", 10.0);
            fail("no such place");
        } catch (ApiError e) {
            assertEquals(AppServer.CODE_BAD_REQUEST, e.getCode());
        }
    }
}
