/*
 * Password panel for a bank page shown in the web view. start() finds the panel's text field and
 * wires the show/hide toggle and the submit button. It then either shows the panel at once or,
 * when the page's "autoFill" parameter is "true", waits behind an autofill button. Page scripts
 * come from the params map and run in the current page by loading them as javascript: URLs, and
 * shown tracks whether the panel is up.
 */
package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.pgsdk.R;

import java.util.Map;

/**
 * Password helper of a bank page: the password typed in the panel goes into the page's password
 * field ("fieldsJs" finds it); the show toggle reveals it; submit runs the page's "submitJs".
 */
public class PasswordScreen {
    final EasyPayFragment helperManager;
    final Activity activity;
    final WebView webView;
    final Map scriptParts;
    final String fieldsScript;
    EditText passwordField;
    /**
     * The submit button runs only once this holds a non-empty value.
     */
    String password;
    String passwordText = "";
    String showPasswordLabel = "Show";
    private boolean shown;

    PasswordScreen(EasyPayFragment host, Activity activity, WebView webView, Map<String, String> params) {
        this.helperManager = host;
        this.activity = activity;
        this.webView = webView;
        this.scriptParts = params;
        String fields = params.get("fieldsJs");
        // A page that gives no "fieldsJs" gets a script that collects every password-type input.
        this.fieldsScript = fields != null ? fields : "var fields=document.querySelectorAll('input[type=password]');";
    }

    void start() {
        ViewGroup helper = activity.findViewById(R.id.passwordHelper);
        // If the panel holds several EditText children, the last one found becomes the field.
        for (int i = 0; i < helper.getChildCount(); i++) {
            if (helper.getChildAt(i) instanceof EditText) {
                passwordField = (EditText) helper.getChildAt(i);
            }
        }
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));
        TextView toggle = activity.findViewById(R.id.buttonShowPassword);
        toggle.setOnClickListener(v -> {
            // The text is saved before the mask changes, for the updater posted below.
            passwordText = passwordField.getText().toString();
            // A null transformation method means the text shows plainly, so non-null means it is
            // masked now; each click flips between the two states and sets the label to the
            // opposite action.
            boolean hidden = passwordField.getTransformationMethod() != null;
            passwordField.setTransformationMethod(hidden ? null : android.text.method.PasswordTransformationMethod.getInstance());
            showPasswordLabel = hidden ? "Hide" : "Show";
            activity.runOnUiThread(new PasswordTextUpdater(this));
        });
        activity.findViewById(R.id.button_submit_password).setOnClickListener(v -> {
            String submit = (String) scriptParts.get("submitJs");
            // All three must hold, so an empty password or a page without "submitJs" leaves the
            // panel open and the page untouched.
            if (submit != null && password != null && !password.isEmpty()) {
                webView.loadUrl("javascript:" + submit);
                activity.runOnUiThread(new PasswordHelperHider(this));
            }
        });
        // Only the exact string "true" counts; any other value or a missing key shows the panel
        // right away and focuses the field.
        if ("true".equals(scriptParts.get("autoFill"))) {
            activity.findViewById(R.id.autoFillerHelperButton).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.autoFillerHelperButton).setOnClickListener(v -> activity.runOnUiThread(new AutoFillerHideRunnable(this)));
        } else {
            helperManager.setHelperVisibility(R.id.passwordHelper, Boolean.TRUE);
            onPasswordHelperShown();
        }
    }

    void onPasswordHelperShown() {
        shown = true;
        passwordField.requestFocus();
    }

    void onPasswordHelperHidden() {
        shown = false;
    }
}
