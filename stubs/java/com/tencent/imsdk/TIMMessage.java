// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62, old TIM API): the real SDK needs native
// libraries and Tencent's servers. See LocalNetwork for the in-memory network that replaces them.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: its parts, and once sent, its sender, conversation, time and status. Each user keeps
 * its own copy of a message (the sender's is the object it sent), so isSelf, isRead and
 * getConversation answer for the user holding the copy.
 */
public class TIMMessage {
    final List<TIMElem> elements = new ArrayList<>();
    TIMMessageStatus status = TIMMessageStatus.Sending;
    /** Id of the user holding this copy; null until sent. */
    String owner;
    String sender = "";
    TIMConversation conversation;
    long timestamp;
    long seq;
    boolean read;

    public TIMMessage() {
    }

    /** Adds a part; 0 on success, 1 for a null part. */
    public int addElement(TIMElem elem) {
        // Any non-null part is accepted, in any number or mix; the SDK also refuses some mixes,
        // such as more than one sound or file part.
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The part at i, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** True for a message this user sent (and for one not yet sent). */
    public boolean isSelf() {
        return owner == null || owner.equals(sender);
    }

    public String getSender() {
        return sender;
    }

    /** Shared by every copy of one sent message; 0 before sending. */
    public long getMsgUniqueId() {
        return seq;
    }

    /** Seconds since 1970, set when sent (the creation time before that). */
    public long timestamp() {
        return timestamp != 0 ? timestamp : System.currentTimeMillis() / 1000;
    }

    boolean isRead() {
        return read || isSelf();
    }

    /** The conversation holding this copy; null before the message is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes this copy from its conversation; the status becomes HasDeleted. */
    public boolean remove() {
        if (conversation == null) {
            return false;
        }
        boolean removed = LocalNetwork.removeMessage(this);
        if (removed) {
            status = TIMMessageStatus.HasDeleted;
        }
        return removed;
    }

    /** A receiver's copy of a sent message. */
    TIMMessage copyFor(String receiver, TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.status = TIMMessageStatus.SendSucc;
        copy.owner = receiver;
        copy.sender = sender;
        copy.conversation = receiverConversation;
        copy.timestamp = timestamp;
        copy.seq = seq;
        return copy;
    }

    @Override
    public String toString() {
        return "TIMMessage{seq=" + seq + ", sender=" + sender + ", owner=" + owner + ", status=" + status
                + ", elements=" + elements.size() + ", time=" + timestamp + "}";
    }
}
