/*
 * When the popup is dismissed, sets the activity window's alpha back to 1.0, undoing the 0.7 dim
 * that PopupWindowHelper.showAtBottom applies.
 */
package com.lordenia.liveabroad.dialog;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private PopupWindowHelper helper;

    PopupDismissListener(PopupWindowHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams attrs = this.helper.activity.getWindow().getAttributes();
        attrs.alpha = 1.0f;
        this.helper.activity.getWindow().setAttributes(attrs);
    }
}
