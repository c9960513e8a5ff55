// Server replacement for the app's own API server (the real one cannot be had): a small HTTP server on
// 127.0.0.1 that speaks the app's frame protocol (Ws-Ki key / Ws-Si checksum headers, frames encrypted
// with com.lordenia.liveabroad.utils.CryptoUtils), keeps its state in memory (ServerState) and answers
// {code, msg, data} computed from each request. Commands are added per area by handler classes
// (StartCommands, UploadCommands, ...), each registering its command numbers.
// Run: java -cp <classes>:<fastjson.jar> appserver.AppServer [port]   (port 0 = a free port)
// Point the app at it with -Dliveabroad.server=<the printed URL>.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    /** Success code of every reply. */
    public static final int CODE_OK = 100;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_NOT_ALLOWED = 401;
    public static final int CODE_UNKNOWN_COMMAND = 404;
    public static final int CODE_SERVER_ERROR = 500;

    private static AppServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final ServerState state = new ServerState();
    private final Map<Integer, CommandHandler> handlers = new ConcurrentHashMap<>();
    private final String url;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/api/", this::handleCommand);
        http.createContext("/upload/", this::handleUpload);
        http.createContext("/files/", this::handleFile);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        StartCommands.install(this);
        UploadCommands.install(this);
        PayCommands.install(this);
        ChatCommands.install(this);
        LiveCommands.install(this);
        LoginCommands.install(this);
        PostCommands.install(this);
        MeCommands.install(this);
        CallCommands.install(this);
        DiscoveryCommands.install(this);
        AudioCommands.install(this);
        PkCommands.install(this);
        DeviceCommands.install(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free one); it becomes current(). */
    public static synchronized AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        current = server;
        return server;
    }

    /** The server last started and not stopped, or null. */
    public static synchronized AppServer current() {
        return current;
    }

    /** Stops the current server, if any. */
    public static synchronized void stopCurrent() {
        if (current != null) {
            current.stop();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (AppServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    /** e.g. http://127.0.0.1:8080 — the value for the liveabroad.server property. */
    public String url() {
        return url;
    }

    public ServerState state() {
        return state;
    }

    /** Adds or replaces the handler of one command number. */
    public void register(int command, CommandHandler handler) {
        handlers.put(command, handler);
    }

    /** A page the app fetches with a plain GET, outside the command protocol: query parameters → body. */
    public interface Page {
        String answer(Map<String, String> query);
    }

    /** Serves GET requests under path with page's answer (text/html, UTF-8). */
    public void addPage(String path, Page page) {
        http.createContext(path, exchange -> {
            try {
                Map<String, String> query = new java.util.HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                if (raw != null) {
                    for (String pair : raw.split("&")) {
                        int eq = pair.indexOf('=');
                        String k = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                        String v = eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        query.put(k, v);
                    }
                }
                query.put("_path", exchange.getRequestURI().getPath());
                byte[] bytes = page.answer(query).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (RuntimeException e) {
                sendPlain(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** Serves plain HTTP under a path of its own (e.g. an outside service the server stands in for). */
    public void route(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** The handler of one command number, or null. */
    public CommandHandler handler(int command) {
        return handlers.get(command);
    }

    public static void main(String[] args) throws IOException {
        // The port: the first argument, else the appserver.port property, else 8080 (0 = a free one).
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("appserver.port", 8080);
        AppServer server = start(port);
        System.out.println(server.url());
    }

    // ---- HTTP ----

    private void handleCommand(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            boolean handshake = exchange.getRequestURI().getPath().equals(com.lordenia.liveabroad.common.ApiConstants.HANDSHAKE_PATH);
            String key = exchange.getRequestHeaders().getFirst("Ws-Ki");
            ServerState.Session session = null;
            String secret;
            if (handshake) {
                secret = key == null ? null : state.handshakeKeys.get(key);
            } else {
                session = key == null ? null : state.sessions.get(key);
                secret = session == null ? null : session.secret;
            }
            if (secret == null) {
                sendPlain(exchange, 401, "unknown key");
                return;
            }
            JSONObject reply = answer(exchange, body, key, secret, handshake, session, null, null, null);
            send(exchange, 200, Frames.sealReply(reply.toJSONString(), secret));
        } catch (RuntimeException e) {
            sendPlain(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, Multipart.Part> parts = Multipart.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            String key = exchange.getRequestHeaders().getFirst("Ws-Ki");
            ServerState.Session session = key == null ? null : state.sessions.get(key);
            if (session == null) {
                sendPlain(exchange, 401, "unknown key");
                return;
            }
            JSONObject reply;
            if (parts == null || parts.get("data") == null || parts.get("file") == null) {
                reply = error(CODE_BAD_REQUEST, "multipart with data and file expected");
            } else {
                byte[] frame;
                try {
                    frame = Base64.getDecoder().decode(parts.get("data").text().trim());
                } catch (IllegalArgumentException e) {
                    frame = new byte[0];
                }
                String path = exchange.getRequestURI().getPath();
                String uploadName = path.substring(path.lastIndexOf('/') + 1);
                Multipart.Part file = parts.get("file");
                reply = answer(exchange, frame, key, session.secret, false, session, uploadName, file.fileName, file.bytes);
            }
            // Upload replies are plain frames (see CryptoUtils.checkSign).
            send(exchange, 200, Frames.sealReply(reply.toJSONString(), null));
        } catch (RuntimeException e) {
            sendPlain(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/files/".length());
            ServerState.StoredFile file = state.files.get(path);
            if (file == null) {
                sendPlain(exchange, 404, "no such file");
            } else {
                send(exchange, 200, file.bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Opens the frame, checks it and runs the command's handler; the reply JSON {code, msg, data}. */
    private JSONObject answer(HttpExchange exchange, byte[] frame, String key, String secret, boolean handshake,
                              ServerState.Session session, String uploadName, String fileName, byte[] file) {
        int checksum;
        try {
            checksum = Integer.parseInt(String.valueOf(exchange.getRequestHeaders().getFirst("Ws-Si")).trim());
        } catch (NumberFormatException e) {
            return error(CODE_BAD_REQUEST, "missing checksum");
        }
        String json = Frames.openRequest(frame, secret, checksum);
        if (json == null) {
            return error(CODE_BAD_REQUEST, "frame check failed");
        }
        JSONObject params;
        try {
            params = JSON.parseObject(json);
        } catch (RuntimeException e) {
            return error(CODE_BAD_REQUEST, "bad json");
        }
        if (params == null || !key.equals(params.getString("_k"))) {
            return error(CODE_BAD_REQUEST, "key mismatch");
        }
        int command = params.getIntValue("_c");
        if (handshake != (command == 1000)) {
            return error(CODE_NOT_ALLOWED, "command " + command + " not allowed here");
        }
        CommandHandler handler = handlers.get(command);
        if (handler == null) {
            return error(CODE_UNKNOWN_COMMAND, "unknown command " + command);
        }
        try {
            JSONObject data = handler.handle(new ServerRequest(command, params, session, state, url, uploadName, fileName, file));
            JSONObject reply = new JSONObject(true);
            reply.put("code", CODE_OK);
            reply.put("msg", "");
            reply.put("data", data == null ? new JSONObject() : data);
            return reply;
        } catch (ApiError e) {
            return error(e.getCode(), e.getMessage());
        } catch (RuntimeException e) {
            return error(CODE_SERVER_ERROR, String.valueOf(e));
        }
    }

    private static JSONObject error(int code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendPlain(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
