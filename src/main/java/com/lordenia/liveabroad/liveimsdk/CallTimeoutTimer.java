/*
 * Ends a call screen once a fixed countdown runs out. Ticks do nothing; on finish, when the
 * activity has a presenter, the peer's user info is added to its chat record, and the activity is
 * finished either way.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.os.CountDownTimer;

import com.lordenia.liveabroad.presenter.CallPresenter;

final class CallTimeoutTimer extends CountDownTimer {

    private CallV2Activity activity;

    // Always a 30s timeout with 1s ticks; the passed durations are not used
    CallTimeoutTimer(CallV2Activity activity, long millisInFuture, long countDownInterval) {
        super(30000, 1000);

        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) { }

    @Override
    public final void onFinish() {
        if (activity.presenter != null) {
            ((CallPresenter) activity.presenter).getChatRecord().addRecord(activity.toUserInfo);
        }
        activity.finish();
    }
}
