// Part of the server replacement for the app's own API server (see AppServer): the start area —
// 1000 handshake (session keys + configuration) and 1008 version check.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class StartCommands {

    private StartCommands() {
    }

    static void install(AppServer server) {
        server.register(1000, StartCommands::handshake);
        server.register(1008, StartCommands::version);
    }

    /** The newest version code: the one set through ServerState.setLatestVersion, else the app's own (_b). */
    static int latestCode(ServerRequest request) {
        int own = request.params.getIntValue("_b");
        int announced = request.state.version.code;
        return announced > 0 ? announced : own;
    }

    /** Opens a session and answers the configuration that entity.ConfigCustom reads. */
    static JSONObject handshake(ServerRequest request) {
        ServerState state = request.state;
        ServerState.Session session = state.newSession(request.params.getString("_d"));

        JSONObject data = new JSONObject(true);
        JSONObject key = new JSONObject(true);
        key.put("id", session.key);
        key.put("value", session.secret);
        data.put("key", key);

        JSONObject url = new JSONObject(true);
        url.put("webUrl", request.baseUrl);
        url.put("resUrl", request.baseUrl + "/files/");
        url.put("emqUrl", "");
        data.put("url", url);

        JSONObject version = new JSONObject(true);
        version.put("versionVerify", state.version.verify);
        version.put("versionBuild", latestCode(request));
        data.put("version", version);

        data.put("facebook", 1);
        data.put("homePage", 1);
        data.put("brivetorIsHide", 0);
        data.put("UserDetectionSwitch", 0);
        data.put("isHideLive", state.isHideLive);
        data.put("contactUs", state.contactUs);
        data.put("squarePage", 0);
        data.put("lvbPage", 0);
        data.put("arenaStart", "");
        data.put("arenaEnd", "");
        data.put("visitor", state.visitor);
        data.put("loginMode", state.loginMode);
        PayState pay = state.area(PayState.class);
        data.put("payMode", pay.payMode);
        data.put("restrictMode", pay.restrictMode);
        data.put("brivetorSwitch", pay.brivetorSwitch);

        JSONObject account = new JSONObject(true);
        account.put("userId", state.systemUserId);
        account.put("userNick", state.systemUserNick);
        account.put("userHeadImg", "");
        data.put("systemAccount", account);

        JSONObject rule = new JSONObject(true);
        rule.put("pushTimes", new JSONArray());
        rule.put("closeTime", 0);
        data.put("rule", rule);
        return data;
    }

    /** The version the app should move to; the app's own version and no force when none is newer. */
    static JSONObject version(ServerRequest request) {
        ServerState.Version v = request.state.version;
        boolean newer = v.code > request.params.getIntValue("_b");
        JSONObject data = new JSONObject(true);
        data.put("versionName", newer ? v.name : request.params.getString("_v"));
        data.put("versionUrl", newer ? v.url : "");
        data.put("versionContent", newer ? v.content : "");
        data.put("versionForce", newer && v.force ? 1 : 0);
        return data;
    }
}
