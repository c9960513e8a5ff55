/*
 * Mirrors each edit of the native password field into the bank page. After every change it updates
 * the show-password and submit buttons, stores the text on the controller, and builds a script
 * that writes the text into the first element found by the controller's lookup script. That script
 * is wrapped in the scriptParams start and end parts and loaded into the controller's web view.
 */
package com.paytm.pgsdk.easypay.webview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.pgsdk.R;

final class PasswordTextWatcher2 implements TextWatcher {

    private NetbankingController controller;

    PasswordTextWatcher2(NetbankingController mController) {
        controller = mController;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String passwordString = editable.toString();
        TextView passwordViewButton =
                (TextView) controller.activity.findViewById(R.id.buttonShowPassword);
        Button submitPasswordButton=(Button)controller.activity.findViewById(R.id.button_submit_password);

        // Non-empty text shows the show-password button and the active submit colour; empty text
        // hides the button and uses the inactive colour.
        if (passwordString != null && passwordString.length() > 0) {
            passwordViewButton.setVisibility(View.VISIBLE);
            submitPasswordButton.setBackgroundColor(controller.activity.getResources().getColor(R.color.active_state_submit_button));


        } else {
            passwordViewButton.setVisibility(View.GONE);
            submitPasswordButton.setBackgroundColor(controller.activity.getResources().getColor(R.color.inActive_state_submit_button));
        }
        controller.enteredPassword = passwordString;
        // escape the value so it stays inside the single-quoted script literal
        String escapedPassword = passwordString.replace("\\", "\\\\").replace("'", "\\'");
        // The lookup script must define a variable named fields; when it matches nothing,
        // fields.length is 0 and no value is written.
        String javaScript =
                controller.fieldLookupScript + "if(fields.length){fields[0].value='" + escapedPassword + "';};";
        // The result is "javascript:" + start + lookup + assignment + end.
        javaScript = "javascript:" + (controller.scriptParams).get("functionStart") + javaScript;
        javaScript = javaScript + (controller.scriptParams).get("functionEnd");
        (controller.webView).loadUrl(javaScript);
    }
}
