// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import java.util.List;

/**
 * One user's conversation with a peer (C2C) or in a group. Messages and unread counts live in
 * LocalNetwork; TIMManager.getConversation gives the signed-in user's conversations and
 * LocalNetwork.getConversation any other user's (for a test acting as that user).
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** The user whose conversation this is; null when asked for while nobody was signed in. */
    final String owner;
    /** True when a test acts as the owner through LocalNetwork: no sign-in is needed then. */
    final boolean remote;

    TIMConversation(String owner, TIMConversationType type, String peer, boolean remote) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
        this.remote = remote;
    }

    /** Sends as the owner. The message is kept at once (status Sending); the result comes later. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        LocalNetwork.send(this, msg, callback);
    }

    /** Up to count messages older than lastMsg (newest first); a null lastMsg starts from the newest. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> page = LocalNetwork.page(this, count, lastMsg);
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess(page);
            }
        });
    }

    /** Marks messages read up to lastReadMsg, or all of them when it is null. */
    public void setReadMessage(TIMMessage lastReadMsg, TIMCallBack callback) {
        LocalNetwork.markRead(this, lastReadMsg);
        LocalNetwork.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public long getUnreadMessageNum() {
        return LocalNetwork.unreadCount(this);
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    @Override
    public String toString() {
        return "TIMConversation{" + type + ":" + peer + " of " + owner + "}";
    }
}
