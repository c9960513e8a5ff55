/*
 * Wraps the Tencent IM SDK for one live room. connect() registers the connection listener and this
 * object as message listener, and joinGroup() records the room id once the join succeeds.
 * sendGroupTextMessage() checks the static connected flag and the text size, then posts a send
 * task. Messages from the joined group are parsed into ImLvbItem and C2C messages are wrapped in
 * ImCustomMessage; both reach the listener on the main thread through ImEventDispatcher. destroy()
 * clears the handler and context, so join and send must not be called afterwards.
 */
package com.lordenia.liveabroad.qav.im;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;

import org.json.JSONObject;

// QAV 逻辑自定义的IM 类，实现消息的告知、接收、解析、派发
public class ImManager implements TIMMessageListener {

    static final String TAG = "a";

    private Context context;
    private ImConnectionListener connectionListener;
    /**
     * Main-looper handler; join tasks, send tasks and every dispatcher event run on it.
     */
    Handler handler;
    /**
     * Set only by JoinGroupCallback on success. It filters incoming group messages and is the
     * target of every send.
     */
    String groupId;
    ImEventDispatcher eventDispatcher;
    /**
     * Static, so shared by all instances. It starts true, so sends are allowed before any
     * connection event arrives.
     */
    static boolean connected = true;

    private boolean initialized = false;

    public ImManager(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(this.context.getMainLooper());
        eventDispatcher = new ImEventDispatcher(this, null);
    }

    public final void setListener(ImEventListener listener) {
        eventDispatcher.setListener(listener);
    }

    /**
     * 注册连接监听与消息监听
     */
    public final void connect() {
        long startTime = System.currentTimeMillis();
        // The callback turns connection failures into connected=false. Calling connect again
        // replaces the listener and its start time.
        connectionListener = new ImConnectionListener(this, startTime, new ImManagerCallback(this));
        TIMUserConfig userConfig = TIMManager.getInstance().getUserConfig();
        userConfig.setConnectionListener(connectionListener);
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 销毁
     */
    public final void destroy() {
        this.context = null;
        this.handler = null;
        if (this.connectionListener != null) {
            this.connectionListener.reset();
            this.connectionListener = null;
        }

        if (eventDispatcher != null) {
            eventDispatcher.setListener(null);
            eventDispatcher = null;
        }
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * 加入群（房间）
     */
    public final void joinGroup(String groupid, ImCallback callback) {
        // Runs on the main thread; JoinGroupCallback reports the result and stores the id.
        this.handler.post(new JoinGroupTask(this, groupid, callback));
    }

    /**
     * 发送群文本消息，附带自定义类型与参数
     */
    public final void sendGroupTextMessage(@NonNull String text, int customType, @Nullable JSONObject extras, ImCallback callback) {
        if (!connected) {
            if (this.eventDispatcher != null) {
                eventDispatcher.onLog("[sendGroupTextMessage] IM 连接失败");
            }
            if (callback != null) {
                callback.onFailure(-1, context.getString(R.string.im_unconnect));
            }
            return;
        }
        try {
            // The limit counts UTF-8 bytes: 400 three-byte CJK characters give 1200 bytes and are
            // rejected. Rejection only shows a toast and does not call the callback.
            int textLen = text.getBytes("utf-8").length;
            if (textLen > 1024) {
                CommonUtils.showToast(context.getString(R.string.im_message_toolong), Toast.LENGTH_SHORT);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.handler.post(new SendMessageTask(this, text, customType, extras, callback));
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        boolean handled = false;
        for (TIMMessage message : list) {
            // Before any join, groupId is empty, so no message is treated as a group message and
            // each one falls through to the C2C check.
            if (!(TextUtils.isEmpty(groupId)) && groupId.equals(message.getConversation().getPeer())) {
                ImLvbItem customItem = new ImLvbItem();
                String content = "";
                // A text element sets the content on the current item. A parsed custom element
                // replaces the item but copies the text seen so far, so the text survives in
                // either element order.
                for (int i = 0, n = message.getElementCount(); i < n; ++i) {
                    TIMElem elem = message.getElement(i);
                    switch (elem.getType()) {
                        case Text:
                            TIMTextElem textElem = (TIMTextElem) message.getElement(i);
                            if (textElem != null) {
                                content = textElem.getText();
                                customItem.setMsgContent(content);
                            }
                            break;
                        case Custom:
                            TIMCustomElem customElem = (TIMCustomElem) message.getElement(i);
                            String customStr = new String(customElem.getData());

                            try {
                                JSONObject jsonObject = new JSONObject(customStr);

                                // Only the nested param object becomes the item. group_custom_type
                                // comes from the top level and defaults to 0. Without param, the
                                // item keeps just the text.
                                JSONObject jsonObjectt = jsonObject.optJSONObject("param");

                                if (jsonObjectt != null) {
                                    customItem = JSON.parseObject(jsonObjectt.toString(), ImLvbItem.class);
                                    customItem.setGroup_custom_type(jsonObject.optInt("group_custom_type", 0));
                                    customItem.setMsgContent(content);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (eventDispatcher != null) {
                    eventDispatcher.onGroupMessage(customItem, customItem.getGroup_custom_type());
                }
                // True only when at least one message belonged to the joined group; C2C messages
                // do not count.
                handled = true;
                continue;
            }

            // 收到C2C消息
            if (message.getConversation().getType() == TIMConversationType.C2C) {
                // Dispatched with an empty extra string; other conversation types are ignored.
                ImCustomMessage imCustomMessage = new ImCustomMessage(message);
                if (eventDispatcher != null) {
                    eventDispatcher.onC2CMessage(message.getSender(), "", imCustomMessage);
                }
            }
        }
        return handled;
    }
}
