/*
 * Loads and filters conversations and incoming messages for a ConversationView. Construction
 * registers the presenter as an SDK message listener. loadConversations hands the kept
 * conversations to the view at once and asks each one for recent messages; MessageFetchCallback
 * later reports the first surviving message through onNewMessage. Live messages pass the same
 * filters in onNewMessages, and MessageFetchCallback shares isOneToOneMessage and isPkMessage.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ConversationPresenter implements TIMMessageListener {

    /**
     * MessageFetchCallback reads this field directly to deliver fetched messages.
     */
    ConversationView callback;

    /**
     * The chat argument is not used; chatType is set to 1, so only C2C conversations and messages
     * pass the type filters.
     */
    public ConversationPresenter(ConversationView conversationView, int chat) {
        TIMManager.getInstance().addMessageListener(this);
        callback = conversationView;
        chatType = 1;
    }

    /**
     * 1 keeps only C2C and 2 only Group; within this class it is only ever 1.
     */
    private int chatType = 1;

    public final void loadConversations() {
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
        List<TIMConversation> tished = new ArrayList<>();
        List<TIMMessage> msgList = new ArrayList<>();
        for (final TIMConversation conversation : list) {
            if ((chatType == 1 && conversation.getType() != TIMConversationType.C2C) ||
                    (chatType == 2 && conversation.getType() != TIMConversationType.Group)) {
                continue;
            }

            //不显示消息小助手和系统消息
            if (conversation.getPeer().equals(String.valueOf(AppStatus.getInstance().getDeviceTokenStore().getUserId())) ||
                    conversation.getPeer().equals("10") || conversation.getType() == TIMConversationType.System) {
                continue;
            }

            tished.add(conversation);
            // Each kept conversation starts an asynchronous fetch of up to 20 messages, whose
            // results arrive through MessageFetchCallback after onConversationsLoaded below has
            // already run.
            conversation.getMessage(20, null, new MessageFetchCallback(this));
        }
        new StringBuilder("会话总数:").append(tished.size());
        // The view gets the list before any preview message arrives, so onNewMessage calls come
        // later for rows it already shows.
        this.callback.onConversationsLoaded(tished);
    }

    /**
     * True only when the message wraps to a ChatMessageItem and that item accepts the
     * ImCustomMessage built from the same message; any other wrapper gives false.
     */
    static boolean isPkMessage(TIMMessage msg) {
        BaseMessageItem baseMessageItem = ChecksumTable.wrapMessage(msg);
        if (baseMessageItem instanceof ChatMessageItem) {
            ImCustomMessage imCustomMessage = new ImCustomMessage(msg);
            ChatMessageItem chatMessageitem = (ChatMessageItem) baseMessageItem;
            return chatMessageitem.isAllowedType(imCustomMessage);
        }

        return false;
    }

    /**
     * The param field holds a second JSON string. Only system_info_type 31 with a TRTCParam call
     * custom type outside 1 to 4 gives true: type 31 with call type 2 gives false, and type 30
     * gives false. Missing data, an empty param or any parse error also give false.
     */
    public static boolean isOneToOneMessage(TIMMessage msg) {
        String data = new ImCustomMessage(msg).extractData(msg);
        if (data == null) {
            return false;
        }
        try {
            final String param = new JSONObject(data).optString("param");
            if (TextUtils.isEmpty(param)) {
                return false;
            }
            //有params，需要拿到细分类型才可以
            JSONObject jsonParams = new JSONObject(param);
            final int systemInfoType = jsonParams.optInt("system_info_type");
            switch (systemInfoType) {
                case 31:
                    TRTCParam trtcParam = JSON.parseObject(param, TRTCParam.class);
                    if (trtcParam != null) {
                        int callCustomType = trtcParam.getCall_custom_type();
                        switch (callCustomType) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                return false;
                        }
                        return true;
                    }
                    return false;

                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean onNewMessages(List<TIMMessage> msgs) {
        // Null or empty batches return at once; every path returns false.
        if (msgs == null || msgs.size() == 0) {
            return false;
        }

        for (int i = 0; i < msgs.size(); i++) {
            TIMMessage msg = msgs.get(i);

            if (msg == null || msg.getConversation() == null) {
                continue;
            }

            if ((chatType == 1 && msg.getConversation().getType() != TIMConversationType.C2C) ||
                    (chatType == 2 && msg.getConversation().getType() != TIMConversationType.Group) ||
                    msg.getConversation().getType() == TIMConversationType.System) {
                continue;
            }
            //不显示消息小助手和系统消息
            if (msg.getConversation().getPeer().equals(String.valueOf(AppStatus.getInstance().getDeviceTokenStore().getUserId()))) {
                continue;
            }

            // A message from peer "10" is skipped; later messages in the same list are still
            // checked.
            if (msg.getConversation().getPeer().equals("10")) {
                continue;
            }

            //消息已读申请api
            if (msg.getConversation().getType() == TIMConversationType.C2C && msg.getElementCount() == 1 && msg.getElement(0).getType() == TIMElemType.Custom) {
                msg.getConversation().setReadMessage(null, new SetReadCallback(this));
                continue;
            }
            // 屏蔽一对一消息与PK消息
            if (isOneToOneMessage(msg) || isPkMessage(msg)) {
                if (isOneToOneMessage(msg)) {
                    new StringBuilder("update-屏蔽一对一消息->").append(msg.toString());
                }
                if (isPkMessage(msg)) {
                    new StringBuilder("update-屏蔽PK消息->").append(msg.toString());
                }
                continue;
            }
            // 过滤完毕，抛出接口，最新消息
            this.callback.onNewMessage(msg);
        }
        return false;
    }
}
