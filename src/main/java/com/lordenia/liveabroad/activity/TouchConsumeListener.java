/*
 * Touch listener that returns true for every event, so each touch is treated as handled at its
 * view and goes no further.
 */
package com.lordenia.liveabroad.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {

    private QavHostActivity activity;

    TouchConsumeListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
