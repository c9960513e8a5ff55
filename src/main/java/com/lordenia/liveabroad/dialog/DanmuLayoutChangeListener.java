/*
 * On every layout change of the input container, stores the height below the visible display frame
 * as the dialog's keyboardHeight.
 */
package com.lordenia.liveabroad.dialog;

import android.graphics.Rect;
import android.view.View;

final class DanmuLayoutChangeListener implements View.OnLayoutChangeListener {
    private DanmuInputDialog dialog;

    DanmuLayoutChangeListener(DanmuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Rect rect = new Rect();
        this.dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // For example, a root view 2000 px tall with its visible bottom at 1300 gives a height of
        // 700.
        int height = this.dialog.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
        this.dialog.keyboardHeight = height;
    }
}
