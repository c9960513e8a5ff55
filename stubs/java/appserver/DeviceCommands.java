// Part of the server replacement for the app's own API server (see AppServer): the device area.
// The handshake (1000) carries the fingerprint switch; the sign-in commands (1001, 1002, 1003,
// 1009, 1010), answered by the login area, keep the device fingerprint ("deviceId") they carry
// on the account that signed in.
package appserver;

import com.alibaba.fastjson.JSONObject;

final class DeviceCommands {

    private static final int[] SIGN_INS = {1001, 1002, 1003, 1009, 1010};

    private DeviceCommands() {
    }

    static void install(AppServer server) {
        CommandHandler handshake = server.handler(1000);
        if (handshake != null) {
            server.register(1000, request -> {
                JSONObject data = handshake.handle(request);
                data.put("UserDetectionSwitch", request.state.area(DeviceState.class).fingerprintSwitch);
                return data;
            });
        }
        for (int command : SIGN_INS) {
            CommandHandler signIn = server.handler(command);
            if (signIn != null) {
                server.register(command, request -> keepFingerprint(request, signIn.handle(request)));
            }
        }
    }

    private static JSONObject keepFingerprint(ServerRequest request, JSONObject answer) {
        String deviceId = request.params.getString("deviceId");
        Account account = answer == null ? null : request.state.byAuth(answer.getString("auth"));
        if (account != null && deviceId != null && !deviceId.isEmpty()) {
            request.state.area(DeviceState.class).fingerprints.put(account.userId, deviceId);
        }
        return answer;
    }
}
