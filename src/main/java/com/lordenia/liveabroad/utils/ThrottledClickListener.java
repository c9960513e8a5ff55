/*
 * Base click listener that drops rapid repeat clicks before calling onThrottledClick. In
 * single-click mode, a static canClick flag is shared by every instance: one accepted click blocks
 * all single-click listeners until ClickResetTask restores the flag after intervalMillis. In the
 * other mode, each view stores its last accepted click time in a tag, and only a click more than
 * intervalMillis later passes.
 */
package com.lordenia.liveabroad.utils;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    static boolean canClick = true;
    private static final Runnable resetClickRunnable = new ClickResetTask();

    private boolean singleClick;
    private long intervalMillis;

    public ThrottledClickListener(boolean singleClick, long intervalMillis) {
        this.singleClick = singleClick;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        if (singleClick) {
            if (canClick) {
                canClick = false;

                // The reset is posted before the callback runs, so the flag is restored even if
                // onThrottledClick throws.
                v.postDelayed(resetClickRunnable, intervalMillis);
                this.onThrottledClick(v);
            }
        } else {
            boolean isValidClick = false;
            long intervalMillis = this.intervalMillis;
            long curTime = System.currentTimeMillis();
            Object lastClickTimeObj = v.getTag(0x7EFFFFFF);
            // A view with no Long under this tag key passes on its first click. With a 1000 ms
            // interval after a click at time t, the next accepted click must come after t + 1000.
            if (!(lastClickTimeObj instanceof Long) || curTime - (Long) lastClickTimeObj > intervalMillis) {
                v.setTag(0x7EFFFFFF, curTime);
                isValidClick = true;
            }
            if (isValidClick) {
                this.onThrottledClick(v);
            }
        }
    }

    public abstract void onThrottledClick(View v);
}
