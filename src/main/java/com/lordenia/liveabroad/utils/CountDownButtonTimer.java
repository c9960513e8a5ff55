/*
 * Counts down on a TextView: on each one-second tick it disables the view and shows the whole
 * seconds left followed by "s". On finish it restores the default text and enables the view again.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.hktbay.myshow.R;

/**
 * 按钮倒计时，每秒刷新一次
 */
public final class CountDownButtonTimer extends CountDownTimer {

    private TextView textView;
    private String defaultText;

    public CountDownButtonTimer(long millisInFuture, long countDownInterval, TextView textView, String defaultText) {
        super(millisInFuture, 1000);
        this.textView = textView;
        this.defaultText = defaultText;
    }

    public CountDownButtonTimer(Context context, TextView textView) {
        // The extra 100 ms makes the first tick read 60s, since about 60100 / 1000 is 60 in
        // integer division.
        super(60100, 1000);
        this.textView = textView;
        this.defaultText = context.getString(R.string.login_keystore);
    }

    @Override
    public final void onFinish() {
        textView.setText(defaultText);
        textView.setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        String format = "s";
        textView.setText(millisUntilFinished / 1000 + format);
    }
}
