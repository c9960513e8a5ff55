/*
 * Refreshes the password screen's show-password controls: it sets the password field's text to the
 * active color, sets the toggle's label from showPasswordLabel, and may move the cursor to the
 * end.
 */
package com.paytm.pgsdk.easypay.webview;

import android.widget.TextView;

import com.paytm.pgsdk.R;

final class PasswordTextUpdater implements Runnable {

    private PasswordScreen passwordScreen;

    PasswordTextUpdater(PasswordScreen passwordScreen) {
        this.passwordScreen = passwordScreen;
    }

    public final void run() {
        TextView textView = (TextView) this.passwordScreen.activity.findViewById(R.id.buttonShowPassword);
        this.passwordScreen.passwordField.setTextColor(this.passwordScreen.activity.getResources().getColor(R.color.active_state_submit_button));
        textView.setText(this.passwordScreen.showPasswordLabel);
        // The cursor moves only when the field's length equals passwordText's length, because
        // setSelection fails for an index past the field's text.
        if (this.passwordScreen.passwordField.getText().length() == this.passwordScreen.passwordText.length()) {
            this.passwordScreen.passwordField.setSelection(this.passwordScreen.passwordText.length());
        }
    }
}
