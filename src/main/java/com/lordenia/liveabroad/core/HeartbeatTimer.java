/*
 * A CountDownTimer that ticks every 10 seconds and on each tick has its EmqChatManager build and
 * send the heartbeat command 1010; it does nothing when the countdown ends.
 */
package com.lordenia.liveabroad.core;

import android.os.CountDownTimer;

final class HeartbeatTimer extends CountDownTimer {
    private EmqChatManager owner;

    HeartbeatTimer(EmqChatManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, 10000);
        this.owner = owner;
    }

    @Override
    public void onTick(long l) {
        String str = owner.buildMessage(1010);
        owner.sendCustom(str);
    }

    @Override
    public void onFinish() {
    }
}
