// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This process's IM client: one signed-in user at a time, with its message listeners and user
 * config. Sign-in accepts any non-empty user id and sig (there is no Tencent server to check the
 * sig); LocalNetwork can sign the user out as the network would (forceOffline, expireUserSig).
 * Callbacks run on the main thread.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMSdkConfig sdkConfig;
    private final TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context argument is ignored in this stub, which only keeps the config; the real SDK uses
     * the context during its setup.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        if (config == null) {
            return false;
        }
        sdkConfig = config;
        return true;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Signs userId in (replacing any user signed in before). On success the connection and refresh
     * listeners are told, and messages that reached the user while signed out are handed to the
     * message listeners.
     */
    public void login(String userId, String userSig, TIMCallBack callback) {
        if (sdkConfig == null) {
            LocalNetwork.fail(callback, 6013, "sdk not initialized");
            return;
        }
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            LocalNetwork.fail(callback, 6017, "invalid parameters");
            return;
        }
        loginUser = userId;
        LocalNetwork.signedIn(userId);
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            if (!userId.equals(loginUser)) {
                return;
            }
            TIMConnListener conn = userConfig.getConnectionListener();
            if (conn != null && LocalNetwork.isConnected()) {
                conn.onConnected();
            }
            TIMRefreshListener refresh = userConfig.getRefreshListener();
            if (refresh != null) {
                refresh.onRefresh();
            }
            LocalNetwork.flushUndelivered(userId);
        });
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** The signed-in user id, or "" when nobody is signed in. */
    String getLoginUser() {
        String user = loginUser;
        return user == null ? "" : user;
    }

    /** The signed-in user's conversations that hold messages, latest activity first. */
    public List<TIMConversation> getConversationList() {
        String user = loginUser;
        return user == null ? new ArrayList<>() : LocalNetwork.conversationList(user);
    }

    /** The signed-in user's conversation with peer (made if new). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String user = loginUser;
        if (user == null) {
            return new TIMConversation(null, type, peer, false);
        }
        return LocalNetwork.conversation(user, type, peer, false);
    }

    /** Takes the conversation off the list and deletes its messages. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        String user = loginUser;
        return user != null && LocalNetwork.deleteConversation(user, type, peer);
    }

    boolean isSignedIn(String userId) {
        return userId != null && userId.equals(loginUser);
    }

    /**
     * Hands messages for userId to the listeners (in the order added; one returning true ends the
     * round). False when userId is not the signed-in user.
     */
    boolean dispatch(String userId, List<TIMMessage> msgs) {
        if (!isSignedIn(userId)) {
            return false;
        }
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(new ArrayList<>(msgs))) {
                break;
            }
        }
        return true;
    }

    /** Signs userId out from the network side and tells the user-status listener. */
    boolean kick(String userId, boolean sigExpired) {
        if (!isSignedIn(userId)) {
            return false;
        }
        loginUser = null;
        LocalNetwork.post(() -> {
            TIMUserStatusListener listener = userConfig.getUserStatusListener();
            if (listener != null) {
                if (sigExpired) {
                    listener.onUserSigExpired();
                } else {
                    listener.onForceOffline();
                }
            }
        });
        return true;
    }

    void connectionChanged(boolean connected) {
        if (loginUser == null) {
            return;
        }
        LocalNetwork.post(() -> {
            TIMConnListener listener = userConfig.getConnectionListener();
            if (listener != null) {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected(9508, "network disconnected");
                }
            }
        });
    }
}
