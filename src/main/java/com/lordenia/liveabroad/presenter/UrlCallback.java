/*
 * Sends each step of a one-to-one call to the peer as an IM message. Each public method picks an
 * action and a record type. base builds a TRTCParam from the signed-in user's data and the call's
 * current param, and the method then adds its own fields. send serializes the result into custom
 * data and sends it to the C2C conversation of peerId. Send failures are only logged by the
 * callbacks and build failures are printed, so no method reports an error to its caller.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.UserPrefs;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

/**
 * The call's signalling and record towards the peer: each step of a one-to-one call goes to the
 * peer's C2C conversation as a custom message (im_custom_type 2) whose param is a TRTCParam with
 * system_info_type 31, the sender's own id, nick and avatar, and a trtc_action the peer acts on
 * (MainActivity.receiveOneVOneMessage, CallV2Activity.addMessage): 1000 invite, 1001 cancelled,
 * 1002 busy, 1003 refused, 1004 accepted (enter the room), 2000 ended, 2001 failed. Steps the chat
 * shows as a call record also carry call_custom_type 1 to 4 (no answer, cancelled, refused,
 * duration in call_custom_text); the others carry 0 and stay out of the chat and conversation list.
 */
public class UrlCallback {
    /**
     * Cancel and no answer both send 1001, and refusal and ring-out both send 1003; only the
     * record type tells them apart in the peer's chat.
     */
    static final int ACTION_INVITE = 1000;
    static final int ACTION_CANCEL = 1001;
    static final int ACTION_BUSY = 1002;
    static final int ACTION_REFUSE = 1003;
    static final int ACTION_ACCEPT = 1004;
    static final int ACTION_END = 2000;
    static final int ACTION_ERROR = 2001;

    /**
     * RECORD_NONE keeps a step out of the chat; the other values pick which call record the peer
     * shows.
     */
    static final int RECORD_NONE = 0;
    static final int RECORD_NO_ANSWER = 1;
    static final int RECORD_CANCELLED = 2;
    static final int RECORD_REFUSED = 3;
    static final int RECORD_DURATION = 4;

    /**
     * IM id whose C2C conversation receives every message sent by this instance.
     */
    private final String peerId;

    public UrlCallback(String peerId) {
        this.peerId = peerId;
    }

    /**
     * Caller side, once signalling is up: invites the peer, with who pays, the price per minute,
     * the Peng source and the call type (2 video, 1 voice).
     */
    public void saveChat(int isPayer, int cost, int pengType, int callType, TRTCParam param) {
        TRTCParam msg = base(param, ACTION_INVITE, RECORD_NONE);
        // These overwrite the values base copied from param, so the invite carries the caller's
        // chosen terms.
        msg.setTrtc_ispayer(isPayer);
        msg.setTrtc_cost(cost);
        msg.setPeng_type(pengType);
        msg.setTrtc_callType(callType);
        send(msg, param, true);
    }

    /** Callee side, once signalling is up: tells the caller to enter the room. */
    public void beginCall(TRTCParam param) {
        send(base(param, ACTION_ACCEPT, RECORD_NONE), param, true);
    }

    /** Caller hung up before the peer answered. */
    public void sendCallCancel(int callType, TRTCParam param) {
        TRTCParam msg = base(param, ACTION_CANCEL, RECORD_CANCELLED);
        msg.setTrtc_callType(callType);
        send(msg, param, true);
    }

    /** Callee refused (the reply request went through with a refusal). */
    public void cancelChat(TRTCParam param) {
        send(base(param, ACTION_REFUSE, RECORD_REFUSED), param, true);
    }

    /** Caller waited in vain: the ringing on the other side stops, the chat records no answer. */
    public void addRecord(TRTCParam param) {
        // Example: the caller gives up waiting and sends action 1001 with record 1; the peer stops
        // ringing and its chat shows no answer.
        send(base(param, ACTION_CANCEL, RECORD_NO_ANSWER), param, true);
    }

    /** Callee let it ring out: the caller stops waiting, the chat records no answer. */
    public void onCallTimeout(TRTCParam param) {
        send(base(param, ACTION_REFUSE, RECORD_NO_ANSWER), param, true);
    }

    /** An invite came while this side is already in a call: the inviter hears "busy". */
    public void handleInvite(TRTCParam param) {
        // Uses the second callback type, as reportError does.
        send(base(param, ACTION_BUSY, RECORD_NONE), param, false);
    }

    /** Caller hung up after talking: ends the call on the other side and records its duration. */
    public void sendCallDuration(String duration, TRTCParam param) {
        TRTCParam msg = base(param, ACTION_END, RECORD_DURATION);
        // The duration text is passed on as given, and the peer shows it in the call record.
        msg.setCall_custom_text(duration);
        send(msg, param, true);
    }

    /** The media engine failed: the other side ends the call with the error code. */
    public void reportError(int code, String message, TRTCParam param) {
        TRTCParam msg = base(param, ACTION_ERROR, RECORD_NONE);
        msg.setErrorCode(code);
        msg.setErrorMsg(message);
        send(msg, param, false);
    }

    /** A message about this call, from this user's side. */
    private static TRTCParam base(TRTCParam param, int action, int record) {
        // Sender fields come from the signed-in user, so the peer sees who sent the step.
        UserPrefs me = AppStatus.getInstance().getDataManager();
        TRTCParam msg = new TRTCParam();
        msg.setSystem_info_type(31);
        msg.setTrtc_action(action);
        msg.setCall_custom_type(record);
        msg.setUserid_from(me.getUserId());
        msg.setNick_from(me.getNickname());
        msg.setHeadurl_from(me.getAvatar());
        // Record id, payer, cost, Peng type and call type are copied from the call's param so the
        // peer can match the message to the same call; with a null param they keep TRTCParam's
        // defaults.
        if (param != null) {
            msg.setRecordId(param.getRecordId());
            msg.setTrtc_ispayer(param.getTrtc_ispayer());
            msg.setTrtc_cost(param.getTrtc_cost());
            msg.setPeng_type(param.getPeng_type());
            msg.setTrtc_callType(param.getTrtc_callType());
        }
        return msg;
    }

    private void send(TRTCParam msg, TRTCParam peer, boolean firstCallback) {
        try {
            // fastjson serializes the bean, and org.json reparses it because
            // buildCustomDataWithParam takes a JSONObject.
            JSONObject paramJson = new JSONObject(JSON.toJSONString(msg));
            // Nick and avatar here are the peer's, taken from the param's sender fields; a null
            // param gives empty text.
            String data = ImCustomMessage.buildCustomDataWithParam(2,
                    peer == null ? "" : peer.getNick_from(),
                    peer == null ? "" : peer.getHeadurl_from(), 0, paramJson);
            // Text element first, custom data second, as chat messages are built, so the peer's
            // message listeners do not drop it as a bare custom message.
            TIMMessage message = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText("");
            message.addElement(text);
            TIMCustomElem custom = new TIMCustomElem();
            // Encoded with the platform default charset, which is UTF-8 on Android.
            custom.setData(data.getBytes());
            message.addElement(custom);
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
            // Busy and error replies use ErrorLogCallback2; all other steps use ErrorLogCallback.
            if (firstCallback) {
                conversation.sendMessage(message, new ErrorLogCallback(this));
            } else {
                conversation.sendMessage(message, new ErrorLogCallback2(this));
            }
        } catch (Exception e) {
            // Any failure while building or sending is printed, and the step is dropped without a
            // retry.
            e.printStackTrace();
        }
    }
}
