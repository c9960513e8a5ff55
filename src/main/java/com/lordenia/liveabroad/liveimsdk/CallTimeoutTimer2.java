/*
 * Ends a call screen after a fixed 27 seconds. On finish it reports the timeout for the other user
 * through the presenter's chat record, when a presenter exists, and then always closes the call
 * activity.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.os.CountDownTimer;

import com.lordenia.liveabroad.presenter.CallPresenter;

final class CallTimeoutTimer2 extends CountDownTimer {
    private CallV2Activity activity;

    // 固定27秒超时、每秒回调一次，传入的时长参数不使用
    CallTimeoutTimer2(CallV2Activity activity, long time ,long count) {
        super(27000L, 1000L);
        this.activity = activity;
    }

    public final void onTick(long millisUntilFinished) {
    }

    public final void onFinish() {
        if (activity.presenter != null) {
                ((CallPresenter) activity.presenter).getChatRecord().onCallTimeout(activity.toUserInfo);
        }
        activity.finish();
    }   // 定时器超时回调
}
