/*
 * Polls order status once started: each tick calls RechargePresenter.checkPayStatus. The super
 * call fixes the duration at Long.MAX_VALUE and the interval at 10000 ms, so ticks come every 10
 * seconds until cancelled.
 */
package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

/**
 * 内部计时器类
 */
final class OrderPollTimer extends CountDownTimer {
    private RechargePresenter presenter;

    OrderPollTimer(RechargePresenter rechargePresenter, long millisInFuture, long countDownInterval) {
        super(Long.MAX_VALUE, 10000);
        presenter = rechargePresenter;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        RechargePresenter.checkPayStatus(presenter);
    }

    @Override
    public final void onFinish() {

    }
}
