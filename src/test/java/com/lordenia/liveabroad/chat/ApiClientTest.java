/*
 * Drives ApiClient's asynchronous commands against the shared test server and records each outcome
 * in a Result callback, pumping the main looper until one of its methods fires. Most tests first
 * run command 1000 and store its reply as the device config, which gives the client the session
 * key and secret that later commands need. The error cases point the client elsewhere through the
 * liveabroad.server system property. They restore that property in a finally block, so later tests
 * reach the shared server again.
 */
package com.lordenia.liveabroad.chat;

import android.app.Activity;
import android.os.Looper;

import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import appserver.ApiError;
import appserver.AppServer;
import appserver.Frames;
import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiClient against the server replacement: the crypto round trip and the error paths its callbacks
 * report (server error code, a reply failing its check, unreachable server, timeout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApiClientTest {

    /**
     * Handlers registered in startServer stay on this server for every test in the class.
     */
    private static AppServer server;

    /** Records the one result of a request. */
    static class Result implements OkGoCallback {
        /**
         * Either callback sets this; run polls it to know the request has finished.
         */
        boolean done;
        /**
         * Starts at Integer.MIN_VALUE so an untouched Result matches no real code; success is
         * recorded as 100, the value the handshake and version checks compare against.
         */
        int code = Integer.MIN_VALUE;
        String msg;
        JSONObject data;

        @Override
        public void okGoSuccess(JSONObject data, Call call, Response response, int what, Object tag) {
            this.data = data;
            this.code = 100;
            done = true;
        }

        @Override
        public void okGoError(int errno, String msg, int what) {
            this.code = errno;
            this.msg = msg;
            done = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        // Command 4300 always fails with code 7 and the message "refused", so a test can check
        // that a server error reaches okGoError unchanged.
        server.register(4300, request -> {
            throw new ApiError(7, "refused");
        });
        // Command 4301 sleeps two seconds before answering, longer than the 300 ms timeout that
        // timeoutIsCodeZero passes, so the client gives up first.
        server.register(4301, request -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
            return null;
        });
    }

    /**
     * Sends one command and waits up to ten seconds for a callback, failing the test if none came;
     * every test passes a timeout of 0 except the timeout test, which passes 300.
     */
    private static Result run(int command, JSONObject params, long timeoutMillis) throws Exception {
        Result result = new Result();
        // ApiClient's loading dialog needs the screen that makes the request.
        ApiClient client = new ApiClient(Robolectric.buildActivity(Activity.class).setup().get(), result);
        client.sendCommandAsync(command, params, false, null, null, timeoutMillis);
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            // Robolectric's paused main looper runs nothing by itself, so without idle the
            // callback posted to it would never be delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("request answered", result.done);
        return result;
    }

    /**
     * Command 1000 must succeed before any other: its reply is stored as the ConfigCustom, after
     * which the token store yields the session key the server recorded.
     */
    private static void handshake() throws Exception {
        Result result = run(1000, null, 0);
        assertEquals(100, result.code);
        AppStatus.getInstance().getDeviceTokenStore().setConfig(new ConfigCustom(result.data));
    }

    @Test
    public void handshakeThenVersionCheckRoundTrip() throws Exception {
        handshake();
        String key = AppStatus.getInstance().getDeviceTokenStore().getSessionKey();
        // The client's key appearing in the server's session map shows that both sides hold the
        // same session.
        assertTrue(server.state().sessions.containsKey(key));
        Result version = run(1008, null, 0);
        assertEquals(100, version.code);
        // The -1 default would show that versionForce was missing from the decrypted reply; here
        // it reads 0.
        assertEquals(0, version.data.optInt("versionForce", -1));
    }

    @Test
    public void serverErrorCodeReachesTheCallerWithItsMessage() throws Exception {
        handshake();
        Result result = run(4300, null, 0);
        assertEquals(7, result.code);
        assertEquals("refused", result.msg);
        // A command with no registered handler, such as 4399, comes back with the server's
        // unknown-command code.
        assertEquals(AppServer.CODE_UNKNOWN_COMMAND, run(4399, null, 0).code);
    }

    @Test
    public void replyFailingItsChecksumIsMinus1003() throws Exception {
        handshake();
        String secret = AppStatus.getInstance().getDeviceTokenStore().getSessionSecret();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] frame = Frames.sealReply("{\"code\":100}", null);
            frame[0] ^= 1; // checksum no longer matches
            // The altered frame is still encrypted with the real session secret, so decryption
            // succeeds and only the checksum check fails, which the client reports as -1003.
            com.lordenia.liveabroad.utils.CryptoUtils.encryptInPlace(frame, 0, frame.length, secret.getBytes());
            exchange.sendResponseHeaders(200, frame.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(frame);
            }
        });
        bad.start();
        try {
            System.setProperty("liveabroad.server", "http://127.0.0.1:" + bad.getAddress().getPort());
            assertEquals(-1003, run(1008, null, 0).code);
        } finally {
            bad.stop(0);
            // Restoring the URL in finally keeps a failed assertion from sending later tests to a
            // stopped server.
            System.setProperty("liveabroad.server", server.url());
        }
    }

    @Test
    public void unreachableServerIsCodeZero() throws Exception {
        handshake();
        int port;
        // A socket opened on port 0 and closed at once leaves a port with nothing listening, so
        // the connection is refused; the client reports that as code 0.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("liveabroad.server", "http://127.0.0.1:" + port);
        try {
            assertEquals(0, run(1008, null, 0).code);
        } finally {
            System.setProperty("liveabroad.server", server.url());
        }
    }

    @Test
    public void timeoutIsCodeZero() throws Exception {
        handshake();
        // 300 ms is well below the 4301 handler's two-second sleep; a timeout reports code 0, the
        // same as an unreachable server.
        assertEquals(0, run(4301, null, 300).code);
    }
}
