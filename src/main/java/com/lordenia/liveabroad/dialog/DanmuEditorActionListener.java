/*
 * Handles keyboard actions in the danmu input field. It only closes the dialog and never sends the
 * message itself.
 */
package com.lordenia.liveabroad.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;

final class DanmuEditorActionListener implements TextView.OnEditorActionListener {
    private DanmuInputDialog dialog;

    DanmuEditorActionListener(DanmuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The action id is compared with both IME_ACTION_DONE and the ENTER key code value. Either
        // match consumes the action by returning true.
        switch (i) {
            case EditorInfo.IME_ACTION_DONE:
            case KeyEvent.KEYCODE_ENTER:
                if (this.dialog.inputEdit.getText().length() > 0) {
                    this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(), 0);
                    this.dialog.dismiss();
                } else {
                    Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.empty_send), Toast.LENGTH_LONG).show();
                }
                return true;
            // SEND dismisses the dialog but returns false, so the editor's default handling of the
            // action still runs.
            case EditorInfo.IME_ACTION_SEND:
                this.dialog.dismiss();
                return false;
            default:
                return false;
        }
    }
}
