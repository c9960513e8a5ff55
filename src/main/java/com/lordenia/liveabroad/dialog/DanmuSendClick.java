/*
 * Send button handler. It trims the input and rejects empty text with a toast. It also rejects
 * type 2 or 3 text longer than 50 characters. Otherwise it passes the text and type to the
 * dialog's listener, hides the keyboard, clears the field and dismisses the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.CommonUtils;

final class DanmuSendClick implements View.OnClickListener {
    private DanmuInputDialog dialog;

    DanmuSendClick(DanmuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String obj = this.dialog.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(obj)) {
            Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.empty_send), Toast.LENGTH_LONG).show();
        } else if ((this.dialog.msgType == 3 || this.dialog.msgType == 2) && obj.length() > 50) {
            CommonUtils.showToast(AppStatus.getInstance().getString(R.string.danmu_length_limit), Toast.LENGTH_SHORT);
            return;
        } else {
            this.dialog.listener.send(obj, this.dialog.msgType);
            this.dialog.inputMethodManager.showSoftInput(this.dialog.inputEdit, 2);
            this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(), 0);
            this.dialog.inputEdit.setText("");
            this.dialog.dismiss();
        }
        this.dialog.inputEdit.setText(null);
    }
}
