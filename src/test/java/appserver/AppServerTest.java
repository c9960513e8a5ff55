/*
 * Runs a fresh AppServer per test and talks to it over real HTTP with OkHttp. The call helper does
 * what the client does: it checksums the plain JSON into Ws-Si and names the session key in Ws-Ki.
 * It seals the body with Frames.sealRequest and opens the reply with the same secret. A test first
 * makes a handshake with key id "1", then uses the key id and value that the reply hands out for
 * every later call.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordenia.liveabroad.utils.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The server replacement spoken to the way ApiClient speaks to it, frames and all. */
public class AppServerTest {

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private final OkHttpClient http = new OkHttpClient();
    private AppServer server;

    @Before
    public void start() throws Exception {
        // A new server for each test, so sessions and the latest version set by one test never
        // leak into another.
        server = AppServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * _c is the command number and _k the key id; _b 7 is the build the handshake test expects
     * echoed as versionBuild while no newer version is set.
     */
    private static JSONObject params(int command, String key) {
        JSONObject p = new JSONObject();
        p.put("_c", command);
        p.put("_k", key);
        p.put("_v", "1.0");
        p.put("_b", 7);
        p.put("_d", "device-1");
        return p;
    }

    /** Posts a frame as ApiClient does and opens the reply with the same secret. */
    private JSONObject call(String path, JSONObject params, String key, String secret, Integer checksumOverride) throws Exception {
        String json = params.toJSONString();
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        // checksumOverride lets a test send a checksum that does not match the body; null means
        // the real one over the UTF-8 bytes.
        int checksum = checksumOverride != null ? checksumOverride : CryptoUtils.checksum(plain, 0, plain.length);
        Request request = new Request.Builder().url(server.url() + path)
                .header("Ws-Si", String.valueOf(checksum)).header("Ws-Ki", key)
                .post(RequestBody.create(STREAM, Frames.sealRequest(json, secret))).build();
        try (Response response = http.newCall(request).execute()) {
            // Refused requests also come back as HTTP 200, with the error code inside the opened
            // frame; only the unknown-key case below answers with a bare status.
            assertEquals(200, response.code());
            String reply = Frames.openReply(response.body().bytes(), secret);
            assertNotNull("reply frame must open with the request's secret", reply);
            return JSON.parseObject(reply);
        }
    }

    private JSONObject handshake() throws Exception {
        return call("/api/handshake", params(1000, "1"), "1", "ENCRYPT_KEY_PLACEHOLDER", null);
    }

    @Test
    public void handshakeOpensASessionAndAnnouncesTheAppsOwnVersion() throws Exception {
        JSONObject reply = handshake();
        assertEquals(100, reply.getIntValue("code"));
        JSONObject data = reply.getJSONObject("data");
        String key = data.getJSONObject("key").getString("id");
        // The key value handed out must be the very secret the server keeps for that session, or
        // later calls would not open.
        assertEquals(data.getJSONObject("key").getString("value"), server.state().sessions.get(key).secret);
        assertEquals(7, data.getJSONObject("version").getIntValue("versionBuild"));
        assertEquals(server.url(), data.getJSONObject("url").getString("webUrl"));
    }

    @Test
    public void versionCheckTellsANewerForcedVersionOnlyWhenSet() throws Exception {
        JSONObject key = handshake().getJSONObject("data").getJSONObject("key");
        JSONObject same = call("/api/account/version", params(1008, key.getString("id")), key.getString("id"), key.getString("value"), null);
        assertEquals(0, same.getJSONObject("data").getIntValue("versionForce"));

        // After a newer forced version is set, the version check reports it with versionForce 1,
        // and a new handshake announces build 9 instead of the client's 7.
        server.state().setLatestVersion(9, "2.0", "http://dl/app.apk", "fixes", true);
        JSONObject newer = call("/api/account/version", params(1008, key.getString("id")), key.getString("id"), key.getString("value"), null);
        assertEquals(100, newer.getIntValue("code"));
        assertEquals("2.0", newer.getJSONObject("data").getString("versionName"));
        assertEquals(1, newer.getJSONObject("data").getIntValue("versionForce"));
        assertEquals(9, handshake().getJSONObject("data").getJSONObject("version").getIntValue("versionBuild"));
    }

    @Test
    public void unknownCommandAndBadChecksumAnswerErrors() throws Exception {
        JSONObject key = handshake().getJSONObject("data").getJSONObject("key");
        // 4242 is no known command; the answer is still a normal reply frame carrying
        // CODE_UNKNOWN_COMMAND.
        JSONObject unknown = call("/api/0", params(4242, key.getString("id")), key.getString("id"), key.getString("value"), null);
        assertEquals(AppServer.CODE_UNKNOWN_COMMAND, unknown.getIntValue("code"));
        // 12345 does not match the checksum of these params, so the server refuses the request
        // with CODE_BAD_REQUEST.
        JSONObject tampered = call("/api/account/version", params(1008, key.getString("id")), key.getString("id"), key.getString("value"), 12345);
        assertEquals(AppServer.CODE_BAD_REQUEST, tampered.getIntValue("code"));
    }

    @Test
    public void unknownKeyIsRefused() throws Exception {
        // Sent by hand, not through call, because an unknown key id gets HTTP 401 and no frame to
        // open; the body is eight zero bytes.
        Request request = new Request.Builder().url(server.url() + "/api/account/version")
                .header("Ws-Si", "1").header("Ws-Ki", "nope")
                .post(RequestBody.create(STREAM, new byte[8])).build();
        try (Response response = http.newCall(request).execute()) {
            assertEquals(401, response.code());
        }
    }

    @Test
    public void uploadKeepsTheFileAndServesIt() throws Exception {
        JSONObject key = handshake().getJSONObject("data").getJSONObject("key");
        String id = key.getString("id");
        String json = params(107, id).toJSONString();
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] picture = {1, 2, 3, 4, 5};
        // Uploads are multipart: the sealed frame goes Base64-encoded in the "data" part and the
        // file bytes in the "file" part.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", Base64.getEncoder().encodeToString(Frames.sealRequest(json, key.getString("value"))))
                .addFormDataPart("file", "a.jpg", RequestBody.create(STREAM, picture)).build();
        Request request = new Request.Builder().url(server.url() + "/upload/feedbackImg")
                .header("Ws-Si", String.valueOf(CryptoUtils.checksum(plain, 0, plain.length))).header("Ws-Ki", id)
                .post(body).build();
        JSONObject reply;
        try (Response response = http.newCall(request).execute()) {
            byte[] frame = response.body().bytes();
            // An upload reply is not sealed with the session secret: it is checked with
            // CryptoUtils.checkSign against "token" and opened with a null secret.
            assertTrue(CryptoUtils.checkSign(frame, 0, frame.length, "token".getBytes()));
            reply = JSON.parseObject(Frames.openReply(frame, null));
        }
        assertEquals(100, reply.getIntValue("code"));
        String url = reply.getJSONObject("data").getString("url");
        // The returned url must serve back exactly the uploaded bytes.
        try (Response file = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(picture, file.body().bytes());
        }
    }
}
