/*
 * Any touch that reaches the popup's content view drops the popup's focus and dismisses it, and
 * the touch is consumed. Because the content fills the screen, a touch not taken by a child closes
 * the popup.
 */
package com.lordenia.liveabroad.dialog;

import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements View.OnTouchListener {
    private PopupWindowHelper helper;

    PopupOutsideTouchListener(PopupWindowHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.helper.popupWindow.setFocusable(false);
        this.helper.popupWindow.dismiss();
        return true;
    }
}
