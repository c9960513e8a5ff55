/*
 * Runs the platform Chronometer in countdown mode and checks the remaining time on every tick.
 * Once the base is at or behind the clock, the chronometer stops and the finish listener runs.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Chronometer counting down to its base (a future elapsedRealtime). When the base is reached it
 * stops and tells the OnTimeFinishListener.
 */
public class CountDownChronometer extends Chronometer {

    private OnTimeFinishListener onTimeFinishListener;

    public CountDownChronometer(Context context) {
        this(context, null);
    }

    public CountDownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCountDown(true);
        setOnChronometerTickListener(chronometer -> {
            // Because the check runs on each tick, the finish comes only after start and within
            // about a second of the base. stop ends the ticking, so it fires once.
            if (getBase() - SystemClock.elapsedRealtime() <= 0) {
                stop();
                if (onTimeFinishListener != null) {
                    onTimeFinishListener.onTimeFinish();
                }
            }
        });
    }

    public OnTimeFinishListener getOnTimeFinishLisenter() {
        return onTimeFinishListener;
    }

    public void setOnTimeFinishLisenter(OnTimeFinishListener listener) {
        this.onTimeFinishListener = listener;
    }

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }
}
