/*
 * Wraps a full-screen PopupWindow around a given view. Touches on the content dismiss it through
 * PopupOutsideTouchListener. showAtBottom dims the activity window to 0.7 alpha, and
 * PopupDismissListener restores full alpha on any dismissal.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hktbay.myshow.R;

public final class PopupWindowHelper {
    /**
     * Package-private so that the dismiss listener can reach this activity's window to restore its
     * alpha.
     */
    Activity activity;

    public PopupWindow popupWindow;

    public PopupWindowHelper(Activity activity, View view) {
        this.activity = activity;
        this.popupWindow = new PopupWindow(activity);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        this.popupWindow.setContentView(view);

        this.popupWindow.getContentView().setOnTouchListener(new PopupOutsideTouchListener(this));

        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    public final void dismissPopup() {
        // Dismisses only if the popup is showing, so repeated calls do nothing.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public final void showAtBottom(View view) {
        // Gravity 80 is Gravity.BOTTOM, with zero offsets, in the window of the given view.
        this.popupWindow.showAtLocation(view, 80, 0, 0);
        // Dim the activity behind the popup
        WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
        attrs.alpha = 0.7f;
        this.activity.getWindow().setAttributes(attrs);
    }
}
