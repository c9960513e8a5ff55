/*
 * Runs OkGo requests under Robolectric against a JDK HttpServer that each test starts on a free
 * loopback port. The server has three routes: /echo returns the query followed by the body, /fail
 * answers 500 with no body, and /slow sleeps and then closes. Each test executes one request with
 * a Recorder and calls await, which pumps the main looper until onAfter fires, before it asserts
 * what reached the callback.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OkGo stand-in: results and failures reach the callback on the main thread, then onAfter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class OkGoTest {

    /**
     * A fresh server is made for each test, and base is its URL built from the port the system
     * picked.
     */
    private HttpServer http;
    private String base;

    /** Records what reached the callback, and on which thread. */
    static class Recorder extends StringCallback {
        String body;
        Exception error;
        /**
         * await polls this flag from the test thread, and the request counts as done only once it
         * is set.
         */
        boolean after;
        /**
         * This is set in onSuccess and onError but not in onAfter, so it is the thread that
         * delivered the result that gets compared with the main looper's.
         */
        Thread thread;

        @Override
        public void onSuccess(String s, Call call, Response response) {
            body = s;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            error = e;
            thread = Thread.currentThread();
        }

        @Override
        public void onAfter(String s, Exception e) {
            after = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/echo", exchange -> {
            byte[] in = readAll(exchange.getRequestBody());
            String q = exchange.getRequestURI().getQuery();
            // A POST of "frame" with no query echoes "frame", and a GET with unionid=1 and no body
            // echoes "unionid=1".
            byte[] out = ((q == null ? "" : q) + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.createContext("/fail", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        http.createContext("/slow", exchange -> {
            try {
                // Sleeps ten times the 300 ms read timeout of readTimeoutIsAnError, then closes
                // without a reply.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        http.stop(0);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void await(Recorder r) throws InterruptedException {
        // Gives the request up to 10 s. Every 10 ms the main looper is idled so that callbacks
        // posted there run, until onAfter has set after.
        long end = System.currentTimeMillis() + 10000;
        while (!r.after && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("callback finished", r.after);
    }

    @Test
    public void postedBytesComeBackOnTheMainThread() throws Exception {
        Recorder r = new Recorder();
        // The echo handler ignores headers, so only the body round trip and the delivering thread
        // are checked.
        OkGo.post(base + "/echo").headers("Ws-Ki", "1").tag(this).upBytes("frame".getBytes()).execute(r);
        await(r);
        assertEquals("frame", r.body);
        assertNull(r.error);
        assertSame(Looper.getMainLooper().getThread(), r.thread);
    }

    @Test
    public void getParamsGoInTheQuery() throws Exception {
        Recorder r = new Recorder();
        OkGo.get(base + "/echo").params("unionid", 1, new boolean[0]).execute(r);
        await(r);
        assertEquals("unionid=1", r.body);
    }

    @Test
    public void httpErrorStatusIsAnError() throws Exception {
        Recorder r = new Recorder();
        OkGo.post(base + "/fail").upBytes(new byte[4]).execute(r);
        await(r);
        assertNull(r.body);
        // The 500 carries no body, and the test expects it to reach onError as an
        // IllegalStateException, with no body recorded.
        assertTrue(String.valueOf(r.error), r.error instanceof IllegalStateException);
    }

    @Test
    public void unreachableServerIsAnError() throws Exception {
        int port;
        // Binding port 0 and closing the socket right away yields a port on which nothing listens,
        // so the connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Recorder r = new Recorder();
        OkGo.post("http://127.0.0.1:" + port + "/x").upBytes(new byte[4]).execute(r);
        await(r);
        assertTrue(String.valueOf(r.error), r.error instanceof java.net.ConnectException);
    }

    @Test
    public void readTimeoutIsAnError() throws Exception {
        Recorder r = new Recorder();
        // A 300 ms read timeout meets the 3 s /slow handler, so the error arrives well before
        // await's 10 s limit.
        OkGo.post(base + "/slow").readTimeOut(300).upBytes(new byte[4]).execute(r);
        await(r);
        assertTrue(String.valueOf(r.error), r.error instanceof SocketTimeoutException);
    }
}
