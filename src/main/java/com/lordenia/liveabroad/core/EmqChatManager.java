/*
 * Runs the IM command channel for one chat identified by chatId and otherUserId: it sends JSON
 * commands as custom messages to the fixed C2C peer "10" and turns that peer's replies into
 * EmqListener callbacks. The constructor registers the object with TIMManager and opens the
 * conversation, and release undoes the registration and stops the heartbeat. A successful 1009
 * reply starts a HeartbeatTimer that sends 1010 every 10 seconds, and EmqCallback tracks those
 * sends, so the package-private fields are state shared with both classes.
 */
package com.lordenia.liveabroad.core;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.EmqMessage;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
* 消息服务
*/
public final class EmqChatManager implements TIMMessageListener {
    /**
     * Copied into every outgoing command by buildMessage.
     */
    private int chatId;
    private int otherUserId;
    private TIMConversation conversation;
    /**
     * Null before setListener and after release; every callback site checks it, so replies
     * arriving then are dropped, and a 1005 reply then also skips the diamond update.
     */
    EmqListener listener;
    /**
     * Created only on the first successful 1009 reply and cancelled by release or by EmqCallback's
     * failure path.
     */
    CountDownTimer heartbeatTimer;
    private boolean online = false;

    /**
     * Makes sendOffline a one-shot; EmqCallback also sets it when heartbeats fail with no network,
     * which keeps 1011 from being sent.
     */
    boolean offlineSent = false;

    boolean sendFailed = false;

    /**
     * Count of consecutive failed heartbeat sends, kept by EmqCallback.
     */
    int resendCount = 0;

    public EmqChatManager(int chatId, int otherUserId) {
        this.chatId = chatId;
        this.otherUserId = otherUserId;

        TIMManager.getInstance().addMessageListener(this);

        // onNewMessages handles only messages whose conversation peer is this same id "10".
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10");
    }

    public final void setListener(EmqListener listener) {
        this.listener = listener;
    }

    void sendCustom(String str) {
        //创建一个自定义消息
        TIMCustomElem custom = new TIMCustomElem();
        // Encoded with the platform default charset, the same one onNewMessages uses to decode
        // replies.
        custom.setData(str.getBytes());

        //创建消息对象，并添加消息内容
        TIMMessage message = new TIMMessage();
        message.addElement(custom);

        // With no conversation the message is dropped and no EmqCallback ever reports on it.
        if (conversation != null) {
            conversation.sendMessage(message, new EmqCallback(this, str));
        }
    }

    public final void release() {
        // Unregistering stops new replies reaching onNewMessages; nulling the listener mutes send
        // callbacks still in flight.
        TIMManager.getInstance().removeMessageListener(this);
        listener = null;
        
        if(heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
    }

    public final void sendCode1008() {
        String str = buildMessage(1008);
        sendCustom(str);
    }

    public final void sendCode1001() {
        String str = buildMessage(1001);
        sendCustom(str);
    }

    /**
     * 只发送一次
     */
    public final void sendOffline() {
        if(offlineSent) {
            return;
        }

        // Set before the send, so a failed 1011 is not sent again by a later call.
        offlineSent = true;
        String str = buildMessage(1011);
        sendCustom(str);
    }

    String buildMessage(int code) {
        // Every command carries the code, both session ids and custom type 13; for a given code
        // the JSON comes out the same each time, which lets EmqCallback spot heartbeats by
        // comparing text.
        EmqMessage emqMsg = new EmqMessage();
        emqMsg.set_c(code);
        emqMsg.setChatId(chatId);
        emqMsg.setOtherUserId(otherUserId);
        emqMsg.setIm_custom_type(13);

        return JSON.toJSONString(emqMsg);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (list == null) {
            return false;
        }

        //只处理第一条消息
        TIMMessage msg = list.get(0);

        if (msg.getConversation() == null) {
            return false;
        }

        String peer = msg.getConversation().getPeer();
        if (peer.equals("10")) {
            // Messages from peer "10" that carry no custom element are ignored.
            TIMCustomElem elem = ChecksumTable.getCustomElem(msg);
            if (elem == null) {
                return false;
            }

            EmqMessage emqMessage = JSON.parseObject(new String(elem.getData()), EmqMessage.class);
            // Any command code not listed here is ignored.
            switch (emqMessage.get_c()) {
                case 1002:
                    if (isSuccess(emqMessage)) {
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    } else {
                        handleResult(emqMessage);
                    }
                    break;
                case 1005:
                    if(listener != null) {
                        AppStatus.getInstance();
                        AppStatus.getDataManager().setDiamond(emqMessage.getUserDiamond());
                        listener.onIncome(emqMessage.getIncome());
                    }
                    break;
                case 1006:
                    if (listener != null) {
                        listener.onGoldChanged(emqMessage.getUserGold());
                    }
                    break;
                case 1009:
                    if(isSuccess(emqMessage)) {
                        online = true;
                        if(heartbeatTimer == null) {
                            // The duration passed is the current time in epoch milliseconds, a
                            // span of decades, so in practice the timer keeps ticking until
                            // release or EmqCallback's failure path cancels it.
                            heartbeatTimer = new HeartbeatTimer(this, System.currentTimeMillis(), 10000);
                            heartbeatTimer.start();
                        }
                        if (listener != null) {
                            listener.onBusy();
                        }
                    } else {
                        online = false;
                        handleResult(emqMessage);
                    }
                    break;
                case 1007:
                    if (isSuccess(emqMessage)) {
                        if (listener != null) {
                            // A successful 1007 stops the session only when _d is 1; any other _d
                            // leaves it running.
                            if(emqMessage.get_d() == 1) {
                                listener.onStopped();
                            }
                        }
                    } else {
                        handleResult(emqMessage);
                    }

                    break;
                default:
                    break;
            }
        }
        // False on every path, which under the IM SDK's listener chain lets later registered
        // listeners receive the same messages too.
        return false;
    }

    private static boolean isSuccess(EmqMessage emqMessage) {
        // Result code 100 alone counts as success; any other value goes to handleResult.
        return emqMessage.getResultCode() == 100;
    }

    private void handleResult(EmqMessage emqMsg) {
        if (emqMsg == null) {
            return;
        }

        // _d equal to 1 ends the session whatever the result code, and no error text is shown.
        if (emqMsg.get_d() == 1) {
            if (listener != null) {
                listener.onStopped();
            }

            return;
        }

        // -1001 and -1002 show the error and also stop the session; -2001, -2002 and -1003 to
        // -1005 only show it. Each case needs both a listener and a resultMsg, else nothing
        // happens, and other codes are ignored.
        switch (emqMsg.getResultCode()) {
            case -2001:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    logResult(emqMsg.get_c(), -2001, errorMsg);
                }
                break;
            case -2002:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    logResult(emqMsg.get_c(), -2002, errorMsg);
                }
                break;
            case -1001:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    listener.onStopped();
                    logResult(emqMsg.get_c(), -1001, errorMsg);
                }
                break;
            case -1002:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    listener.onStopped();
                    logResult(emqMsg.get_c(), -1002, errorMsg);
                }
                break;
            case -1003:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    logResult(emqMsg.get_c(), -1003, errorMsg);
                }
                break;
            case -1004:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    logResult(emqMsg.get_c(), -1004, errorMsg);
                }
                break;
            case -1005:
                if (listener != null && emqMsg.getResultMsg() != null) {
                    String errorMsg = emqMsg.getResultMsg().getErrorMsg();
                    listener.onError(errorMsg);
                    logResult(emqMsg.get_c(), -1005, errorMsg);
                }
                break;
            default:
                break;

        }
    }

    @SuppressLint("DefaultLocale")
    private void logResult(int code, int errorCode, String errorMsg) {
        String.format("cmd = %d -> errorCode=%d : errorMsg=%s", code, errorCode, errorMsg);
    }
}
