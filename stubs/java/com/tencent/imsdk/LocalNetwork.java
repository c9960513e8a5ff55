// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. This class is not in the real SDK: it is the in-memory network that
// replaces Tencent's servers, process-wide, and the public hooks a test (or the app server's
// replacement) uses to act as other users.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.conversation.ProgressInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM network of this process. It keeps every user's conversations (each side holds its own
 * copy of a message, with its own read state), blacklists, groups and their members, and the files
 * of sound and video messages (kept as the local paths they were sent from).
 * <p>
 * A message sent by the signed-in user (TIMManager) or by a test acting as another user reaches the
 * receiver's copy at once and then its listeners, on the main thread: TIMManager's message
 * listeners when the receiver is the signed-in user, and the listeners a test registered for that
 * user id with {@link #addMessageListener}. Messages for a signed-out user are handed to TIMManager's
 * listeners when that user signs in.
 * <p>
 * Hooks for tests: {@link #getConversation} (send, read and page as any user), {@link #sendC2C},
 * {@link #sendGroup}, {@link #addMessageListener}, {@link #forceOffline}, {@link #expireUserSig},
 * {@link #setConnected}, {@link #createGroup}, {@link #joinGroup}, {@link #quitGroup},
 * {@link #dismissGroup}, {@link #getGroupMembers}, {@link #getBlackList}, {@link #reset}.
 */
public final class LocalNetwork {
    private static final Object LOCK = new Object();
    private static final Map<String, UserBox> users = new HashMap<>();
    private static final Map<String, Set<String>> groups = new LinkedHashMap<>();
    private static final Map<String, String> files = new HashMap<>();
    private static long nextSeq = 1;
    private static volatile boolean connected = true;
    private static Handler handler;

    private static final class ConvBox {
        final TIMConversation conversation;
        final List<TIMMessage> messages = new ArrayList<>();

        ConvBox(TIMConversation conversation) {
            this.conversation = conversation;
        }
    }

    private static final class UserBox {
        final Map<String, ConvBox> conversations = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
        final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
        /** Messages that arrived while this user was not signed in on TIMManager. */
        final List<TIMMessage> undelivered = new ArrayList<>();
    }

    private LocalNetwork() {
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Registers a listener for messages that reach userId (a test acting as that user). */
    public static void addMessageListener(String userId, TIMMessageListener listener) {
        synchronized (LOCK) {
            user(userId).listeners.add(listener);
        }
    }

    public static void removeMessageListener(String userId, TIMMessageListener listener) {
        synchronized (LOCK) {
            user(userId).listeners.remove(listener);
        }
    }

    /**
     * userId's conversation with peer (a user id for C2C, a group id for Group). Sending on it sends
     * as userId, with no sign-in needed; its pages and unread count are userId's.
     */
    public static TIMConversation getConversation(String userId, TIMConversationType type, String peer) {
        return conversation(userId, type, peer, true);
    }

    /** Sends msg from fromId to toId, as if fromId sent it on another device. Returns msg. */
    public static TIMMessage sendC2C(String fromId, String toId, TIMMessage msg) {
        getConversation(fromId, TIMConversationType.C2C, toId).sendMessage(msg, null);
        return msg;
    }

    /**
     * As sendC2C, and once delivered fromId's own signed-in session gets msg too, as a message it sent
     * (an IM server syncs a message sent for a user to that user's other devices). Returns msg.
     */
    public static TIMMessage sendC2CSynced(String fromId, String toId, TIMMessage msg) {
        getConversation(fromId, TIMConversationType.C2C, toId).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                TIMManager.getInstance().dispatch(fromId, Collections.singletonList(sent));
            }
        });
        return msg;
    }

    /** Sends msg from fromId (a member) to every other member of groupId. Returns msg. */
    public static TIMMessage sendGroup(String fromId, String groupId, TIMMessage msg) {
        getConversation(fromId, TIMConversationType.Group, groupId).sendMessage(msg, null);
        return msg;
    }

    /** The signed-in user of this process, or null. */
    public static String getSignedInUser() {
        String user = TIMManager.getInstance().getLoginUser();
        return user.isEmpty() ? null : user;
    }

    public static boolean isSignedIn(String userId) {
        return TIMManager.getInstance().isSignedIn(userId);
    }

    /**
     * Another device signed in with userId: if it is this process's signed-in user, it is signed
     * out and its user-status listener gets onForceOffline. Returns whether it was signed in.
     */
    public static boolean forceOffline(String userId) {
        return TIMManager.getInstance().kick(userId, false);
    }

    /** userId's sig expired: signed out, and the user-status listener gets onUserSigExpired. */
    public static boolean expireUserSig(String userId) {
        return TIMManager.getInstance().kick(userId, true);
    }

    /**
     * Cuts or restores the signed-in user's connection; its connection listener is told. While cut,
     * that user's sends fail with 9508.
     */
    public static void setConnected(boolean value) {
        if (connected != value) {
            connected = value;
            TIMManager.getInstance().connectionChanged(value);
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Makes a group (a live room's chat) with its owner as first member; false if it exists. */
    public static boolean createGroup(String groupId, String ownerId) {
        synchronized (LOCK) {
            if (groups.containsKey(groupId)) {
                return false;
            }
            Set<String> members = new LinkedHashSet<>();
            if (ownerId != null && !ownerId.isEmpty()) {
                members.add(ownerId);
            }
            groups.put(groupId, members);
            return true;
        }
    }

    /** Deletes a group; later joins and sends to it fail with 10010. */
    public static boolean dismissGroup(String groupId) {
        synchronized (LOCK) {
            return groups.remove(groupId) != null;
        }
    }

    public static boolean groupExists(String groupId) {
        synchronized (LOCK) {
            return groups.containsKey(groupId);
        }
    }

    /** Adds userId to the group; error code (0 ok, 10010 no such group). */
    public static int joinGroup(String userId, String groupId) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            if (members == null) {
                return 10010;
            }
            members.add(userId);
            return 0;
        }
    }

    /** Removes userId from the group; error code (0 ok, 10010 no such group, 10007 not a member). */
    public static int quitGroup(String userId, String groupId) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            if (members == null) {
                return 10010;
            }
            return members.remove(userId) ? 0 : 10007;
        }
    }

    /** Members of the group in joining order (empty when there is no such group). */
    public static List<String> getGroupMembers(String groupId) {
        synchronized (LOCK) {
            Set<String> members = groups.get(groupId);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    /** The ids userId has blacklisted. */
    public static List<String> getBlackList(String userId) {
        synchronized (LOCK) {
            return new ArrayList<>(user(userId).blackList);
        }
    }

    /** userId's messages with peer, oldest first. */
    public static List<TIMMessage> getMessages(String userId, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            return new ArrayList<>(box(userId, type, peer).messages);
        }
    }

    /** Forgets all users, messages, groups and files; signs the signed-in user out. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            groups.clear();
            files.clear();
            connected = true;
        }
        TIMManager.getInstance().logout(null);
    }

    // ---------------------------------------------------------------- used by the SDK classes

    static void post(Runnable task) {
        synchronized (LOCK) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(task);
    }

    static void fail(TIMCallBack callback, int code, String desc) {
        post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }

    static <T> void fail(TIMValueCallBack<T> callback, int code, String desc) {
        post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }

    private static UserBox user(String userId) {
        UserBox box = users.get(userId);
        if (box == null) {
            box = new UserBox();
            users.put(userId, box);
        }
        return box;
    }

    private static ConvBox box(String userId, TIMConversationType type, String peer) {
        UserBox user = user(userId);
        String key = type + ":" + peer;
        ConvBox box = user.conversations.get(key);
        if (box == null) {
            box = new ConvBox(new TIMConversation(userId, type, peer, false));
            user.conversations.put(key, box);
        }
        return box;
    }

    private static ConvBox box(TIMConversation conversation) {
        return box(conversation.owner, conversation.getType(), conversation.getPeer());
    }

    static TIMConversation conversation(String userId, TIMConversationType type, String peer, boolean remote) {
        synchronized (LOCK) {
            TIMConversation kept = box(userId, type, peer).conversation;
            return remote ? new TIMConversation(userId, type, peer, true) : kept;
        }
    }

    static void signedIn(String userId) {
        synchronized (LOCK) {
            user(userId);
        }
    }

    static List<TIMConversation> conversationList(String userId) {
        synchronized (LOCK) {
            List<ConvBox> listed = new ArrayList<>();
            for (ConvBox box : user(userId).conversations.values()) {
                if (!box.messages.isEmpty()) {
                    listed.add(box);
                }
            }
            Collections.sort(listed, (a, b) -> Long.compare(lastSeq(b), lastSeq(a)));
            List<TIMConversation> result = new ArrayList<>();
            for (ConvBox box : listed) {
                result.add(box.conversation);
            }
            return result;
        }
    }

    private static long lastSeq(ConvBox box) {
        return box.messages.get(box.messages.size() - 1).seq;
    }

    /** Takes the conversation off userId's list and deletes its messages. */
    static boolean deleteConversation(String userId, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            ConvBox box = user(userId).conversations.get(type + ":" + peer);
            if (box == null) {
                return false;
            }
            for (TIMMessage msg : box.messages) {
                msg.status = TIMMessageStatus.HasDeleted;
            }
            box.messages.clear();
            return true;
        }
    }

    static List<TIMMessage> page(TIMConversation conversation, int count, TIMMessage last) {
        List<TIMMessage> page = new ArrayList<>();
        if (conversation.owner == null) {
            return page;
        }
        synchronized (LOCK) {
            List<TIMMessage> messages = box(conversation).messages;
            int end = last == null ? messages.size() : messages.indexOf(last);
            if (end < 0) {
                end = olderThan(messages, last);
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        return page;
    }

    /** Index after the last message sent before the given one (matched by send order). */
    private static int olderThan(List<TIMMessage> messages, TIMMessage last) {
        int end = 0;
        while (end < messages.size() && last.seq != 0 && messages.get(end).seq < last.seq) {
            end++;
        }
        return end;
    }

    static void markRead(TIMConversation conversation, TIMMessage upTo) {
        if (conversation.owner == null) {
            return;
        }
        synchronized (LOCK) {
            List<TIMMessage> messages = box(conversation).messages;
            int end = upTo == null ? messages.size() : messages.indexOf(upTo) + 1;
            for (int i = 0; i < end; i++) {
                messages.get(i).read = true;
            }
        }
    }

    static long unreadCount(TIMConversation conversation) {
        if (conversation.owner == null) {
            return 0;
        }
        synchronized (LOCK) {
            long unread = 0;
            for (TIMMessage msg : box(conversation).messages) {
                if (!msg.isRead()) {
                    unread++;
                }
            }
            return unread;
        }
    }

    static boolean removeMessage(TIMMessage msg) {
        TIMConversation conversation = msg.getConversation();
        if (conversation == null || conversation.owner == null) {
            return false;
        }
        synchronized (LOCK) {
            return box(conversation).messages.remove(msg);
        }
    }

    /**
     * Keeps msg in the sender's conversation (status Sending), then on the main thread checks and
     * delivers it: status SendSucc and a copy for each receiver, or SendFail and the error.
     */
    static void send(TIMConversation conversation, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        final String from = conversation.owner;
        if (msg == null || msg.getElementCount() == 0) {
            fail(callback, 6017, "invalid parameters");
            return;
        }
        if (from == null || (!conversation.remote && !TIMManager.getInstance().isSignedIn(from))) {
            msg.status = TIMMessageStatus.SendFail;
            fail(callback, 6014, "not logged in");
            return;
        }
        final TIMConversationType type = conversation.getType();
        final String peer = conversation.getPeer();
        synchronized (LOCK) {
            ConvBox box = box(from, type, peer);
            box.messages.remove(msg);
            msg.owner = from;
            msg.sender = from;
            msg.conversation = box.conversation;
            msg.status = TIMMessageStatus.Sending;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.seq = nextSeq++;
            msg.read = true;
            box.messages.add(msg);
        }
        post(() -> {
            int code = 0;
            String desc = "";
            List<String> receivers = new ArrayList<>();
            synchronized (LOCK) {
                if (!conversation.remote && !connected) {
                    code = 9508;
                    desc = "network disconnected";
                } else if (!uploadFiles(msg)) {
                    code = 7004;
                    desc = "file not found";
                } else if (type == TIMConversationType.C2C) {
                    if (user(peer).blackList.contains(from)) {
                        code = 20007;
                        desc = "in peer blacklist";
                    } else {
                        receivers.add(peer);
                    }
                } else if (type == TIMConversationType.Group) {
                    Set<String> members = groups.get(peer);
                    if (members == null) {
                        code = 10010;
                        desc = "group not found";
                    } else if (!members.contains(from)) {
                        code = 10007;
                        desc = "not a group member";
                    } else {
                        for (String member : members) {
                            if (!member.equals(from)) {
                                receivers.add(member);
                            }
                        }
                    }
                } else {
                    code = 6017;
                    desc = "invalid conversation type";
                }
                msg.status = code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
                if (code == 0) {
                    for (String receiver : receivers) {
                        deliverLocked(receiver, type, type == TIMConversationType.C2C ? from : peer, msg);
                    }
                }
            }
            if (callback != null) {
                if (code == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    private static boolean uploadFiles(TIMMessage msg) {
        for (TIMElem elem : msg.elements) {
            if (elem instanceof TIMSoundElem && !((TIMSoundElem) elem).upload()) {
                return false;
            }
            if (elem instanceof TIMVideoElem && !((TIMVideoElem) elem).upload()) {
                return false;
            }
        }
        return true;
    }

    private static void deliverLocked(String receiver, TIMConversationType type, String convPeer, TIMMessage sent) {
        ConvBox box = box(receiver, type, convPeer);
        final TIMMessage copy = sent.copyFor(receiver, box.conversation);
        // Kept in send order: a message the receiver sent meanwhile (its own copy is kept at once)
        // stays after this one when it was sent later.
        int at = box.messages.size();
        while (at > 0 && box.messages.get(at - 1).seq > copy.seq) {
            at--;
        }
        box.messages.add(at, copy);
        final UserBox user = user(receiver);
        post(() -> {
            List<TIMMessage> one = new ArrayList<>();
            one.add(copy);
            if (!TIMManager.getInstance().dispatch(receiver, one)) {
                synchronized (LOCK) {
                    user.undelivered.add(copy);
                }
            }
            for (TIMMessageListener listener : user.listeners) {
                if (listener.onNewMessages(new ArrayList<>(one))) {
                    break;
                }
            }
        });
    }

    /** After sign-in: hands the messages that came while signed out to TIMManager's listeners. */
    static void flushUndelivered(String userId) {
        List<TIMMessage> pending;
        synchronized (LOCK) {
            UserBox user = user(userId);
            pending = new ArrayList<>(user.undelivered);
            user.undelivered.clear();
            // Messages deleted meanwhile are not handed on.
            List<TIMMessage> kept = new ArrayList<>();
            for (TIMMessage msg : pending) {
                if (msg.status != TIMMessageStatus.HasDeleted) {
                    kept.add(msg);
                }
            }
            pending = kept;
        }
        if (!pending.isEmpty() && !TIMManager.getInstance().dispatch(userId, pending)) {
            synchronized (LOCK) {
                user(userId).undelivered.addAll(0, pending);
            }
        }
    }

    static boolean addToBlackList(String userId, String otherId) {
        synchronized (LOCK) {
            return user(userId).blackList.add(otherId);
        }
    }

    static boolean removeFromBlackList(String userId, String otherId) {
        synchronized (LOCK) {
            return user(userId).blackList.remove(otherId);
        }
    }

    // ---------------------------------------------------------------- files

    /** "Uploads" a local file: gives it a uuid under which it can be fetched; null if missing. */
    static String storeFile(String path) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        String uuid = UUID.randomUUID().toString();
        synchronized (LOCK) {
            // Only the path is kept, not the file's bytes, unlike an upload to the SDK's servers.
            // A file that is changed or deleted after sending therefore changes or breaks later
            // downloads.
            files.put(uuid, new File(path).getAbsolutePath());
        }
        return uuid;
    }

    /** Copies the file kept under uuid to dest, then tells progress and callback (main thread). */
    static void downloadFile(String uuid, String dest, TIMValueCallBack<ProgressInfo> progress, TIMCallBack callback) {
        post(() -> {
            String source;
            synchronized (LOCK) {
                source = files.get(uuid);
            }
            if (source == null || !new File(source).isFile() || dest == null || dest.isEmpty()) {
                if (callback != null) {
                    callback.onError(7004, "file not found");
                }
                return;
            }
            long size;
            try {
                size = copy(new File(source), new File(dest));
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(6022, "io operation failed: " + e.getMessage());
                }
                return;
            }
            if (progress != null) {
                // Progress is reported once, at completion, with the whole size, rather than step
                // by step as an SDK download reports it.
                progress.onSuccess(new ProgressInfo(size, size));
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    private static long copy(File source, File dest) throws IOException {
        if (source.getCanonicalPath().equals(dest.getCanonicalPath())) {
            return source.length();
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
        }
        return total;
    }
}
