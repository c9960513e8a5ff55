/*
 * Routes Umeng custom messages onto the default EventBus according to the numeric "type" field in
 * their JSON payload. Types 3 and 4 become an OperationEvent and type 5 becomes an ArenaPushEvent;
 * both wrap the same FloatingPush parsed from the payload.
 */
package com.lordenia.liveabroad.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entityBus.ArenaPushEvent;
import com.lordenia.liveabroad.entityBus.OperationEvent;
import com.lordenia.liveabroad.umeng.entity.FloatingPush;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class PushMessageHandler extends UmengMessageHandler {
    private AppStatus appStatus;

    PushMessageHandler(AppStatus appStatus) {

        this.appStatus = appStatus;
    }

    public final void dealWithCustomMessage(Context context, UMessage uMessage) {
        String custom = uMessage.custom;

        try {
            JSONObject jsonObject = new JSONObject(custom);
            // A missing or non-numeric type reads as 0, which matches no branch, so the message is
            // dropped.
            int type = jsonObject.optInt("type", 0);

            // The payload is parsed for every message, before the type check, so a payload that
            // fails here is dropped even when its type would not be posted.
            FloatingPush push = JSON.parseObject(custom, FloatingPush.class);

            if (type == 3 || type == 4) {
                OperationEvent event = new OperationEvent(push);
                EventBus.getDefault().post(event);
            } else if (type == 5) {

                ArenaPushEvent event = new ArenaPushEvent(push);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            // Any failure, such as a null payload or one that is not JSON, drops the message
            // without logging it.
            e.getMessage();
        }
    }
}
