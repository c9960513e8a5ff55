/*
 * Runnable that restyles the netbanking password field: active text colour, the controller's label
 * on the show-password button, and the cursor moved to the end.
 */
package com.paytm.pgsdk.easypay.webview;

import android.widget.EditText;
import android.widget.TextView;

import com.paytm.pgsdk.R;

final class PasswordFieldUpdater implements Runnable {
    private NetbankingController controller;

    PasswordFieldUpdater(NetbankingController mController) {
        controller = mController;
    }

    @Override
    public final void run() {
        TextView button=(TextView)controller.activity.findViewById(R.id.buttonShowPassword);
        EditText editText=controller.passwordField();
        editText.setTextColor(controller.activity.getResources().getColor(R.color.active_state_submit_button));

        button.setText(controller.showPasswordLabel);
        // setSelection past the text length throws, so the cursor moves only when the field holds
        // exactly the stored password's length, e.g. "abc" puts it at 3.
        if (editText.getText().length() == controller.passwordText.length()) {
            editText.setSelection(controller.passwordText.length());
        }

    }
}
