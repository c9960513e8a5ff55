package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.pgsdk.R;

import java.util.Map;

/**
 * Netbanking login helper: shows the login panel, fills the customer id into the page
 * ("userNameInject"), looks up the page's user and password fields ("userInputjs",
 * "passwordInputJs") and copies the password typed in the panel into the page's field.
 */
public class NetbankingController {
    final EasyPayFragment host;
    final Activity activity;
    final WebView webView;
    final Map params;
    final Map scriptParams;
    String pendingScript;
    String enteredPassword;
    String fieldLookupScript = "";
    String showPasswordLabel = "Show";
    String passwordText = "";

    NetbankingController(EasyPayFragment host, Activity activity, WebView webView, Map<String, String> params) {
        this.host = host;
        this.activity = activity;
        this.webView = webView;
        this.params = params;
        this.scriptParams = params;
    }

    /** Opens the panel and runs the fill steps on the UI thread. */
    void start() {
        activity.runOnUiThread(new FillCredentialsTask(this));
    }

    /** The panel's password field copies each edit into the page. */
    void prepareFields() {
        EditText passwordField = passwordField();
        if (passwordField != null) {
            passwordField.addTextChangedListener(new PasswordTextWatcher2(this));
        }
        host.setViewVisible(R.id.passwordHelper, true);
    }

    /** Fills the page's user field with the page's own injection script. */
    void injectUserName(String userNameInject) {
        if (userNameInject == null || userNameInject.isEmpty()) {
            return;
        }
        evaluate("javascript:" + params.get("functionStart") + userNameInject + params.get("functionEnd"), new NetbankingScriptCallback(this));
    }

    /** Runs the page's confirm script when the page has one. */
    void runConfirmScript() {
        if (params.get("confirmJs") != null) {
            activity.runOnUiThread(new ConfirmScriptRunner(this));
        }
    }

    /** Keeps the password field lookup and runs the user field lookup on the page. */
    void watchFields(String userInputJs, String passwordInputJs) {
        if (passwordInputJs != null) {
            fieldLookupScript = passwordInputJs;
        }
        if (userInputJs != null && !userInputJs.isEmpty()) {
            pendingScript = "javascript:" + params.get("functionStart") + userInputJs + params.get("functionEnd");
            webView.post(new JsEvaluationRunnable(this));
        }
    }

    /** The password helper was hidden: the panel shows its login part again. */
    void onPasswordHelperHidden() {
        host.setViewVisible(R.id.layout_netbanking, true);
    }

    EditText passwordField() {
        ViewGroup helper = activity.findViewById(R.id.passwordHelper);
        if (helper == null) {
            return null;
        }
        for (int i = 0; i < helper.getChildCount(); i++) {
            if (helper.getChildAt(i) instanceof EditText) {
                return (EditText) helper.getChildAt(i);
            }
        }
        return null;
    }

    private void evaluate(String script, android.webkit.ValueCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, callback);
        } else {
            webView.loadUrl(script);
        }
    }
}
