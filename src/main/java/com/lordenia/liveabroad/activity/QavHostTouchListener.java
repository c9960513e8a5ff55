package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the room's background closes the soft keyboard (left open by the title field). The
 * touch is not consumed, so the views underneath still get it.
 */
final class QavHostTouchListener implements View.OnTouchListener {

    private QavHostActivity activity;

    QavHostTouchListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }
}
