/*
 * Shows a popup that closes itself after a countdown or on a tap. initData, which the base class
 * runs after the views are bound, writes the first skip label and starts an
 * AttentionCountdownTimer that is given this dialog. onPause and onResume flip countdownPaused,
 * which is shared with that timer, and onDismiss cancels the timer on every kind of close.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;

/**
 * Full-screen popup with a "skip" countdown: it closes itself when the countdown ends, or when
 * skip, close or the background is tapped. While the dialog is paused the skip label stops
 * updating (see AttentionCountdownTimer). Nothing in the app shows it yet.
 */
public class AttentionFlowDialog extends BaseDialogFragment {
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.skip)
    TextView skip;

    /**
     * Written in onPause and onResume and shared with the timer created in initData; volatile
     * makes each write visible to any thread that reads it.
     */
    volatile boolean countdownPaused;
    /**
     * Null before initData runs and after dismissal.
     */
    private CountDownTimer countDownTimer;

    /** Seconds shown before the dialog closes by itself; the "seconds" argument, 5 if absent. */
    private int countdownSeconds() {
        Bundle args = getArguments();
        // Missing arguments or a missing key both give 5.
        int seconds = args == null ? 5 : args.getInt("seconds", 5);
        // Zero or negative becomes 1, so the timer always has a positive length; -3 gives 1.
        return Math.max(seconds, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_attention_flow;
    }

    @Override
    protected void initData() {
        int seconds = countdownSeconds();
        // The number is passed as a String, so the resource's placeholder must accept a string
        // argument.
        skip.setText(String.format(getString(R.string.skip_placeholder), String.valueOf(seconds)));
        // Total length is seconds × 1000 as a long, ticking every 1000 ms; 5 gives 5000 ms and
        // five ticks.
        countDownTimer = new AttentionCountdownTimer(this, seconds * 1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        countdownPaused = false;
    }

    @Override
    public void onPause() {
        countdownPaused = true;
        super.onPause();
    }

    @OnClick({R.id.skip, R.id.close, R.id.rootLayout})
    public void onViewClicked(View view) {
        // All three bound ids lead to dismiss; onDismiss then stops the timer.
        switch (view.getId()) {
            case R.id.skip:
            case R.id.close:
            case R.id.rootLayout:
                dismiss();
                break;
            default:
                break;
        }
    }

    /** Stops the countdown on any dismissal. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Guards both against initData never having run and against a second onDismiss after the
        // timer was already cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDismiss(dialog);
    }
}
