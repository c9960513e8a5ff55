/*
 * Receives the IM SDK's send result for one message sent by EmqChatManager and applies the
 * heartbeat retry rule to that manager's shared fields; results for any message other than a
 * heartbeat (1010) are ignored.
 */
package com.lordenia.liveabroad.core;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.tencent.imsdk.TIMValueCallBack;

final class EmqCallback implements TIMValueCallBack {
    private EmqChatManager owner;

    private String sentMessage;

    EmqCallback(EmqChatManager owner, String sentMessage) {
        this.owner = owner;
        this.sentMessage = sentMessage;
    }

    @Override
    public void onError(int i, String s) {
        String heatBeat = owner.buildMessage(1010);
        if (sentMessage.equals(heatBeat)) {
            // resendCount goes from 0 to 4 over the first four failures in a row; the fifth finds
            // 4 and takes the stop path, which sendFailed lets run only once, and any heartbeat
            // success resets the count to 0.
            if (owner.resendCount < 4) {
                owner.resendCount++;
            } else {
                if (owner.sendFailed) {
                    return;
                } else {
                    owner.sendFailed = true;
                }

                // With no network, marks the offline notice as sent so sendOffline will not send
                // 1011.
                if(!NetworkUtils.isNetworkAvailable(AppStatus.getInstance())) {
                    owner.offlineSent = true;
                }

                if (owner.listener != null) {
                    owner.listener.onStopped();

                    if(owner.heartbeatTimer != null) {
                        owner.heartbeatTimer.cancel();
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        String heatBeat = owner.buildMessage(1010);
        if (sentMessage.equals(heatBeat)) {
            owner.resendCount = 0;
        }
    }
}
