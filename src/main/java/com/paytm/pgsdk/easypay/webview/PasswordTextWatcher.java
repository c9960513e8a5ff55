/*
 * Copies each edit of the native password field into the payment page. After every change it
 * updates the show-password toggle and the submit button, and stores the text on the
 * PasswordScreen. It then loads a javascript: URL that writes the value into the first field
 * matched by the screen's fieldsScript. That snippet sits between the functionStart and
 * functionEnd parts taken from the screen's scriptParts map.
 */
package com.paytm.pgsdk.easypay.webview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.pgsdk.R;

final class PasswordTextWatcher implements TextWatcher {

    private PasswordScreen passwordScreen;

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    PasswordTextWatcher(PasswordScreen passwordScreen) {
        this.passwordScreen = passwordScreen;
    }

    public final void afterTextChanged(Editable editable) {
        String obj = editable.toString();
        TextView textView = (TextView) this.passwordScreen.activity.findViewById(R.id.buttonShowPassword);
        Button button = (Button) this.passwordScreen.activity.findViewById(R.id.button_submit_password);
        // Empty text hides the show-password toggle and dims submit.
        if (obj == null || obj.length() <= 0) {
            textView.setVisibility(View.GONE);
            button.setBackgroundColor(this.passwordScreen.activity.getResources().getColor(R.color.inActive_state_submit_button));
        } else {
            textView.setVisibility(View.VISIBLE);
            button.setBackgroundColor(this.passwordScreen.activity.getResources().getColor(R.color.active_state_submit_button));
        }
        // Stored on the screen before the page script runs, so the screen keeps the latest text.
        this.passwordScreen.password = obj;
        // escape the value for the JavaScript string literal
        String escaped = obj == null ? null : obj.replace("\\", "\\\\").replace("'", "\\'");
        // fieldsScript has to define fields; the value is written to fields[0] only when at least
        // one field matched.
        this.passwordScreen.webView.loadUrl("".concat(String.valueOf(((("javascript:" + ((String) this.passwordScreen.scriptParts.get("functionStart"))) + this.passwordScreen.fieldsScript) + "if(fields.length){fields[0].value='" + escaped + "';};")) + ((String) this.passwordScreen.scriptParts.get("functionEnd"))));
    }
}
