/*
 * Counts down against a fixed end time on the elapsed-real-time clock rather than decrementing a
 * counter, so late ticks never make the display drift. setBaseSeconds fixes the end and posts the
 * tick runnable. The runnable redraws once a second and posts itself again until the remaining
 * time reaches zero. stop and detaching from the window remove it.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown shown as "mm:ss" (or "h:mm:ss"). setBaseSeconds starts it from that many seconds;
 * the text updates every second. The OnTickChangeListener is told when the count reaches zero
 * (the lock time a screen starts it with has run out), with the remaining time, 0.
 */
public class ChronometerView extends AppCompatTextView {

    private OnTickChangeListener onTickChangeListener;
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long remaining = remainingSeconds();
            updateText(remaining);
            // At zero the count ends itself: running is cleared and the runnable is not posted
            // again, so the listener fires once per start.
            if (remaining <= 0) {
                running = false;
                if (onTickChangeListener != null) {
                    onTickChangeListener.onTickChanged(ChronometerView.this, 0);
                }
                return;
            }
            postDelayed(this, 1000);
        }
    };

    public ChronometerView(Context context) {
        super(context);
    }

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChronometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBaseSeconds(int seconds) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + seconds * 1000L;
        running = true;
        updateText(seconds);
        postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public void setOnTickChangeListener(OnTickChangeListener listener) {
        this.onTickChangeListener = listener;
    }

    private long remainingSeconds() {
        long ms = endAt - SystemClock.elapsedRealtime();
        // Rounds up to whole seconds: 1500 ms left shows as 2 and 1 ms shows as 1, so zero appears
        // only once the end time has passed.
        return ms <= 0 ? 0 : (ms + 999) / 1000;
    }

    private void updateText(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // Hours appear only from 3600 seconds on: 3725 seconds reads 1:02:05, while 125 reads
        // 02:05.
        setText(h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the runnable is removed and running stays true, but nothing posts the tick again on
        // reattach unless setBaseSeconds is called.
        removeCallbacks(tick);
    }

    public interface OnTickChangeListener {
        void onTickChanged(ChronometerView view, long time);
    }
}
