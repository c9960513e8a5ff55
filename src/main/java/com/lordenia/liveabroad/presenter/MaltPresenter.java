/*
 * Sends and answers malt requests between users. requestMalt posts the target user id as request
 * 6022, and the response is handled here. replyMalt posts the malt id, sender id and reply value
 * as request 6023 through MaltReplyCallback. On a successful request, the malt id from the parsed
 * response is broadcast on the default EventBus as a MaltEvent, and then the view is told the
 * action completed.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.MaltBean;
import com.lordenia.liveabroad.entityBus.MaltEvent;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.CompletionCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MaltPresenter extends BasePresenter<CompletionCallback> implements OkGoCallback {

    /**
     * 请求赖皮后，请求的返回数据
     */
    private MaltBean maltBean;

    public MaltPresenter(CompletionCallback callback, Context context) {
        super(callback, context);
    }

    public final void requestMalt(int userIdTo) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userIdTo", userIdTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6022, jsonObject, true, this);
    }

    public final void replyMalt(int userIdFrom, String maltId, int reply) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("maltId", maltId);
            jsonObject.put("userIdFrom", userIdFrom);
            jsonObject.put("reply", reply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A separate callback is used, so a successful reply only calls onComplete and posts no
        // MaltEvent.
        model.request(6023, jsonObject, true, new MaltReplyCallback(this));
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        // The whole response body is parsed into maltBean, which stays in the field after the
        // call.
        maltBean = JSON.parseObject(json.toString(), MaltBean.class);
        // Subscribers to MaltEvent get the new malt id through EventBus, while the view itself
        // only gets a completion signal.
        EventBus.getDefault().post(new MaltEvent(maltBean.getMaltId()));
        view.onComplete();
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
        showError(msg);
    }
}
