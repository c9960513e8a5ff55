/*
 * Applies a detected OTP to the payment screen. The constructor's otp is only passed to the
 * recorder; the value shown and injected is the controller's "receivedOtp" param. That value goes
 * to the host fragment's otpListener if set, into the bold OTP field with the cursor at its end,
 * and to the page's autoFillOtp JavaScript function, while the approve button is recolored and
 * enabled. The task touches views and the WebView, so it has to run on the UI thread.
 */
package com.paytm.pgsdk.easypay.webview;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.easypay.assist.PaymentLauncher;

final class AutoFillOtpTask implements Runnable {
    private OtpController otpController;
    private String otp;

    AutoFillOtpTask(OtpController otpController, String otp) {
        this.otpController = otpController;
        this.otp = otp;
    }

    @Override
    public final void run() {
        PaymentLauncher.getInstance().getRecorder().recordOtp(otp);
        String receivedOtp = (String) this.otpController.params.get("receivedOtp");
        EasyPayFragment playerHost = this.otpController.host;
        if (playerHost.otpListener != null) {
            playerHost.otpListener.onOtpReceived(receivedOtp);
        }
        EditText otpEditText = this.otpController.activity.findViewById(R.id.editTextOtp);
        this.otpController.messageView.setText("OTP detected, press submit to continue");
        otpEditText.setText(receivedOtp);
        otpEditText.setSelection(receivedOtp.length());
        otpEditText.setTypeface(null, Typeface.BOLD);
        Button approveButton = this.otpController.activity.findViewById(R.id.buttonApproveOtp);
        approveButton.setBackgroundColor(this.otpController.activity.getResources().getColor(R.color.active_state_submit_button));
        approveButton.setEnabled(true);
        String javascript = "javascript:autoFillOtp('" + escapeJsString(receivedOtp) + "');";
        // evaluateJavascript is available from KitKat on; older versions run the same code by
        // loading it as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.otpController.webView.evaluateJavascript(javascript, new AutoFillOtpCallback(this));
        } else {
            this.otpController.webView.loadUrl(javascript);
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
