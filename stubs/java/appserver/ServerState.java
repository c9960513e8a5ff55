// Part of the server replacement for the app's own API server (see AppServer).
package appserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Everything the server replacement keeps, in memory: the handshake key pairs it accepts, the sessions
 * the handshake opened, the announced app version and the uploaded files. Areas that add commands keep
 * their own state here or beside it.
 */
public class ServerState {

    /** One key pair handed out by the handshake (command 1000). */
    public static final class Session {
        public final String key;
        public final String secret;
        /** The device id (_d) the handshake came from. */
        public final String device;
        public final long createdAt = System.currentTimeMillis();

        Session(String key, String secret, String device) {
            this.key = key;
            this.secret = secret;
            this.device = device;
        }
    }

    /** The version the handshake and command 1008 announce. */
    public static final class Version {
        /** 0 = the requesting app's own version code (no update). */
        public volatile int code = 0;
        public volatile String name = "";
        public volatile String url = "";
        public volatile String content = "";
        public volatile boolean force = false;
        /** 1 with code equal to the app's marks the version as under review (handshake versionVerify). */
        public volatile int verify = 0;
    }

    /** An uploaded file. */
    public static final class StoredFile {
        public final String path;
        public final String name;
        public final byte[] bytes;
        public final int command;

        StoredFile(String path, String name, byte[] bytes, int command) {
            this.path = path;
            this.name = name;
            this.bytes = bytes;
            this.command = command;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger sessionCounter = new AtomicInteger();
    private final AtomicInteger fileCounter = new AtomicInteger();

    /** Handshake key id → secret. The app's built-in pair is ConfigCustom's "1" / "ENCRYPT_KEY_PLACEHOLDER". */
    public final Map<String, String> handshakeKeys = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    public final Version version = new Version();
    /** Users by id, numbered from 10001 (10000 is the system account the handshake names). */
    public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger userCounter = new AtomicInteger(10000);
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();

    /** Handshake config values (see StartCommands); tests may change them. */
    public volatile int systemUserId = 10000;
    public volatile String systemUserNick = "Service";
    /** The official contact the Me tab shows; a number other than 0 here also gives Home its other lists. */
    public volatile String contactUs = "support@app.example";
    public volatile int visitor = 1;
    /** 1: the main screen leaves out its Live tab (four tabs). */
    public volatile int isHideLive = 0;
    /** 1: the Chinese login page asks for account + password (command 10000) instead of an SMS code. */
    public volatile int loginMode = 0;

    public ServerState() {
        handshakeKeys.put("1", "ENCRYPT_KEY_PLACEHOLDER");
    }

    public Session newSession(String device) {
        String key = "s" + sessionCounter.incrementAndGet();
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder secret = new StringBuilder();
        for (byte b : raw) {
            secret.append(String.format("%02x", b & 0xff));
        }
        Session session = new Session(key, secret.toString(), device);
        sessions.put(key, session);
        return session;
    }

    /** Makes a new user with a fresh sign-in token and IM signature. */
    public Account newAccount() {
        Account account = new Account(userCounter.incrementAndGet());
        account.auth = randomHex(16);
        account.token = randomHex(16);
        account.imSig = randomHex(16);
        accounts.put(account.userId, account);
        return account;
    }

    /** The user whose sign-in token ("_a") this is, or null. */
    public Account byAuth(String auth) {
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (auth.equals(account.auth)) {
                return account;
            }
        }
        return null;
    }

    /** The first user matching the test, or null. */
    public Account find(java.util.function.Predicate<Account> test) {
        for (Account account : accounts.values()) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The state one area of commands keeps (rooms, posts, orders...): one instance per class, made
     * with its no-argument constructor on first use.
     */
    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public StoredFile storeFile(String folder, String name, byte[] bytes, int command) {
        String ext = "";
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            ext = name.substring(dot);
        }
        String path = folder + "/" + fileCounter.incrementAndGet() + ext;
        StoredFile file = new StoredFile(path, name, bytes, command);
        files.put(path, file);
        return file;
    }

    /** Makes the server announce a newer app version (force = the update cannot be skipped). */
    public void setLatestVersion(int code, String name, String url, String content, boolean force) {
        version.code = code;
        version.name = name;
        version.url = url;
        version.content = content;
        version.force = force;
    }
}
