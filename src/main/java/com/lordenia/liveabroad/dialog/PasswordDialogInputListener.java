/*
 * Watches password entry and, only when the dialog's type is 1, switches the title and confirm
 * button text as the password grows. Enter and completion events are ignored.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.PasswordView;

final class PasswordDialogInputListener implements PasswordView.PasswordListener {
    private PasswordDialog dialog;

    PasswordDialogInputListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void passwordChange(String result) {
        new StringBuilder("length:").append(result.length());
        // Reads the password view rather than result. At 4 or more characters, the title asks for
        // a 4-character password and the button shows confirm. Below 4 characters, the title asks
        // for the room password and the button shows ask_anchor.
        if (this.dialog.type == 1) {
            if (!TextUtils.isEmpty(this.dialog.passwordView.getPassword()) && this.dialog.passwordView.getPassword().length() >= 4) {
                this.dialog.tvTitle.setText(R.string.please_input_4_len_pwd);
                this.dialog.btConfrim.setText(R.string.string_confirm);
                return;
            }
            this.dialog.tvTitle.setText(R.string.please_input_liveroom_pwd);
            this.dialog.btConfrim.setText(R.string.ask_anchor);
        }
    }

    @Override public final void keyEnterPress(String pwd, boolean isCancel) {
    }

    @Override public final void passwordComplete() {
    }
}
