/*
 * Handles the result of Umeng push registration. On success, the device token is stored in
 * AppConfig. If MainActivity is tracked, the token is also posted as a PushEvent; failures only
 * build a text that goes nowhere.
 */
package com.lordenia.liveabroad.application;

import android.app.Activity;

import com.lordenia.liveabroad.entityBus.PushEvent;
import com.umeng.message.IUmengRegisterCallback;
import org.greenrobot.eventbus.EventBus;

final class PushRegisterCallback implements IUmengRegisterCallback {

    private AppStatus appStatus;

    PushRegisterCallback(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public final void onSuccess(String deviceToken) {
        (new StringBuilder("deviceToken")).append(deviceToken);
        // getDeviceTokenStore is static, so this call reaches AppConfig even when getInstance
        // returns null.
        AppStatus.getInstance().getDeviceTokenStore().setToken(deviceToken);

        Activity activity = AppStatus.getActivityByName("MainActivity");

        // When MainActivity is not tracked, no event is sent; the token can be read from AppConfig
        // later instead.
        if (activity != null) {
            PushEvent event = new PushEvent();
            event.setDeviceToken(deviceToken);
            EventBus.getDefault().post(event);
        }
    }

    public final void onFailure(String errCode, String errMsg) {
        (new StringBuilder("Push-onFailure:")).append(errCode).append("-").append(errMsg);
    }
}
