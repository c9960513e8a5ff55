/*
 * Holds one conversation as a list row. Peer id and type come from the SDK conversation; time,
 * preview text, nickname, avatar and auth level are filled in by updateFromMessage. The preview
 * comes from the first element of a known kind and may then be replaced using custom JSON data,
 * which also supplies the profile fields. Items are equal when peer and type match, and they sort
 * newest timestamp first.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

public final class ConversationItem implements Comparable {

    /**
     * Nick, avatar and auth stay null or 0 until a message carries the custom data that fills
     * them.
     */
    private String nick;
    private String headUrl;
    private int auth;
    private String peer;
    private long timestamp;
    private String lastMessage;
    private TIMConversationType type;
    private boolean enabled = true;
    private TIMConversation conversation;

    /**
     * Peer and type are read once here and never changed; they are all that equals compares.
     */
    public ConversationItem(TIMConversation conversation) {
        this.peer = conversation.getPeer();
        this.type = conversation.getType();
        this.conversation = conversation;
    }

    /**
     * Time and preview are overwritten on every call, while the profile fields change only when
     * the message passes every check below, so a plain message keeps the last known nick and
     * avatar.
     */
    public final void updateFromMessage(TIMMessage message) {
        timestamp = message.timestamp();

        TIMElem elem = message.getElement(0);
        if (elem == null) {
            this.lastMessage = "";
        } else {
            // Stops at the first image, sound, video, file, text or face element; any other kind
            // sets the generic text and the scan goes on, so [Custom, Text "hi"] yields "hi" and a
            // lone custom element yields the generic text.
            for (int i = 0; i < message.getElementCount(); i++) {
                if (message.getElement(i).getType() == TIMElemType.Image) {
                    lastMessage = "[图片]";
                    break;
                } else if (message.getElement(i).getType() == TIMElemType.Sound) {
                    lastMessage = AppStatus.getInstance().getString(R.string.chat_type_msg_voice);
                    break;
                } else if (message.getElement(i).getType() == TIMElemType.Video) {
                    lastMessage = "[视频]";
                    break;
                } else if (message.getElement(i).getType() == TIMElemType.File) {
                    lastMessage = "[文件]";
                    break;
                } else if (message.getElement(i).getType() == TIMElemType.Text || message.getElement(i).getType() == TIMElemType.Face) {
                    TIMTextElem e = (TIMTextElem) message.getElement(i);
                    lastMessage = e.getText();
                    break;
                } else {
                    lastMessage = AppStatus.getInstance().getString(R.string.chat_type_msg);
                }
            }
        }

        // Profile data is read only from messages that are not deleted and have at least two
        // non-null elements; otherwise only time and preview are updated.
        if (message.status() == TIMMessageStatus.HasDeleted) return;
        if (message.getElementCount() <= 1) return;
        if (message.getElement(0) == null) return;
        if (message.getElement(1) == null) return;
        TIMCustomElem elem1 = ChecksumTable.getCustomElem(message);
        if (elem1 == null) return;
        String ext = new String(elem1.getData());
        try {
            // Invalid JSON makes this constructor throw, and the catch leaves the fields as they
            // are; optString and optInt fall back to their defaults instead of throwing.
            JSONObject param = new JSONObject(ext);
            // Own messages read the keys ending in "to" and received messages the keys ending in
            // "from"; missing keys give an empty string or 0.
            if (message.isSelf()) {
                headUrl = param.optString("im_custom_imageto", "");
                nick = param.optString("im_custom_nickto", "");
                auth = param.optInt("im_custom_authto", 0);
            } else {
                headUrl = param.optString("im_custom_imagefrom", "");
                nick = param.optString("im_custom_nickfrom", "");
                auth = param.optInt("im_custom_authfrom", 0);
            }

            int type = param.optInt("im_custom_type", 0);
            // types 0, 6 and negative keep the text set above
            if (type > 0 && type != 6) {
                // Types 1, 3 and 4 have their own strings; 2, 5 and anything above 6 get the
                // generic text, which replaces the element-based preview.
                switch (type) {
                    case 1:
                        lastMessage = AppStatus.getInstance().getString(R.string.im_reward);
                        break;
                    case 3://点赠
                        lastMessage = AppStatus.getInstance().getString(R.string.im_gift);
                        break;
                    case 4://私密图片
                        lastMessage = AppStatus.getInstance().getString(R.string.im_private_img);
                        break;
                    default:
                        lastMessage = AppStatus.getInstance().getString(R.string.chat_type_msg);
                        break;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Same as updateFromMessage (the name QavHostActivity calls).
     */
    public final void setLastMessage(TIMMessage message) {
        updateFromMessage(message);
    }

    public final String getPeer() {
        return peer;
    }

    public final String getNick() {
        return nick;
    }

    public final String getHeadUrl() {
        return headUrl;
    }

    public final int getAuth() {
        return auth;
    }

    public final TIMConversationType getType2() {
        return type;
    }

    /**
     * Same as getType2 (the name MainActivity calls).
     */
    public final TIMConversationType getConversationType() {
        return getType2();
    }

    public final String getLastMessage() {
        return lastMessage;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final TIMConversation getConversation() {
        return conversation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ConversationItem item = (ConversationItem) obj;

        // Timestamps and previews are ignored here; peer must be non-null or this line throws.
        if (!peer.equals(item.peer)) return false;
        return type == item.type;
    }

    @Override
    public final int compareTo(Object obj) {
        if (obj instanceof ConversationItem) {
            // The sign of other minus this gives newest-first order: this at 100 and other at 200
            // gives 1, so this sorts after. Returning the sign instead of casting the long
            // difference to int keeps large gaps from wrapping.
            long tmpValue = ((ConversationItem) obj).timestamp - timestamp;
            return tmpValue > 0 ? 1 : (tmpValue < 0 ? -1 : 0);
        } else {
            // Comparing with any other type throws.
            throw new ClassCastException();
        }
    }

    @Override
    public final String toString() {
        return "[identify:" +
                peer +
                ", nick:" +
                nick +
                ", headurl:" +
                headUrl +
                ", time:" +
                timestamp +
                ", msg:" +
                lastMessage +
                "]";
    }
}
