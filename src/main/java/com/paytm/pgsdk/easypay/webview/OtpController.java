package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.easypay.utils.EasypayLoaderService;

import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OTP helper of a bank page: listens for the bank's SMS, puts the OTP it finds into the panel's
 * field and the page, and submits or resends through the page's scripts ("submitJs", "resendJs").
 */
public class OtpController {
    /** How long the helper waits for the SMS before asking for manual entry. */
    static final long SMS_TIMEOUT_MS = 30000L;
    /** How long the SMS receiver stays registered. */
    static final long LISTEN_MS = 300000L;
    private static final Pattern OTP = Pattern.compile("(?<![0-9])([0-9]{4,8})(?![0-9])");

    final Map params;
    final EasyPayFragment host;
    final EasyPayFragment helperManager;
    final Activity activity;
    final WebView webView;
    final TextView messageView;
    final TextView otpStatusText;
    final EditText otpEditText;
    final View otpField;
    BroadcastReceiver smsReceiver;
    Boolean receiverRegistered = Boolean.FALSE;
    String script;
    private final BroadcastReceiver eventReceiver;
    private final Timer timer = new Timer(true);

    OtpController(EasyPayFragment host, Activity activity, WebView webView, Map<String, String> params) {
        this.host = host;
        this.helperManager = host;
        this.activity = activity;
        this.webView = webView;
        this.params = params;
        this.messageView = host.otpMessageView;
        this.otpStatusText = host.otpMessageView;
        this.otpEditText = activity.findViewById(R.id.editTextOtp);
        this.otpField = otpEditText;
        otpEditText.setText("");
        otpEditText.setOnFocusChangeListener(new OtpFocusListener(this));
        eventReceiver = new OtpEventReceiver(this);
        host.register(eventReceiver, EasyPayFragment.ACTION_EVENT);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSms(intent);
            }
        };
        // With easypay off the helper only asks for manual entry: no SMS is read.
        if (EasypayLoaderService.isEasyPayEnabled()) {
            IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(smsReceiver, filter);
            }
            receiverRegistered = Boolean.TRUE;
        }
        activateOtpHelper();
        timer.schedule(new SmsTimeoutTask(this, otpEditText), SMS_TIMEOUT_MS);
        timer.schedule(new ReceiverUnregisterTask(this), LISTEN_MS);
    }

    /** An incoming SMS: the first 4 to 8 digit number in its text is taken as the OTP. */
    void onSms(Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = OTP.matcher(body);
        if (!matcher.find()) {
            return;
        }
        String otp = matcher.group(1);
        params.put("receivedOtp", otp);
        activity.runOnUiThread(new AutoFillOtpTask(this, otp));
    }

    /** Shows the OTP helper and records the page it is on. */
    void activateOtpHelper() {
        activity.runOnUiThread(new OtpHelperShower(this));
        activity.runOnUiThread(new PageUrlLoader(this));
    }

    /** Submits the OTP in the field through the page's submit script, then hides the helper. */
    void approveOtp() {
        String otp = otpEditText.getText().toString();
        if (otp.isEmpty()) {
            return;
        }
        params.put("receivedOtp", otp);
        String submit = (String) params.get("submitJs");
        script = "javascript:" + (submit != null ? submit : "submitOtp();");
        new WebViewPoster(this).run();
        activity.runOnUiThread(new HideOtpHelperTask(this));
    }

    /** Asks the page to send a new OTP and waits for its SMS again. */
    void resendOtp() {
        String resend = (String) params.get("resendJs");
        script = "javascript:" + (resend != null ? resend : "resendOtp();");
        new WebViewPoster(this).run();
        otpEditText.setText("");
        updateOtpHelper(Boolean.TRUE);
    }

    /** True: the helper waits for the SMS; false: it no longer listens and asks for manual entry. */
    void updateOtpHelper(Boolean listening) {
        if (Boolean.TRUE.equals(listening)) {
            messageView.setText("Waiting for OTP");
        } else if (otpEditText.getText().length() == 0) {
            messageView.setText("Please enter OTP (One Time Password)");
        }
    }

    /** Stops the timers and the receivers (the page changed or the panel closed). */
    void release() {
        timer.cancel();
        try {
            activity.unregisterReceiver(eventReceiver);
            if (receiverRegistered && smsReceiver != null) {
                activity.unregisterReceiver(smsReceiver);
            }
        } catch (IllegalArgumentException ignored) {
        }
        receiverRegistered = Boolean.FALSE;
    }
}
