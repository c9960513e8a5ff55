/*
 * Click handler for the input dialog's container: it hides the soft keyboard using the input
 * field's window token, then dismisses the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class DanmuCloseClick implements View.OnClickListener {
    private DanmuInputDialog dialog;

    DanmuCloseClick(DanmuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
