package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.easypay.assist.PaymentLauncher;
import com.paytm.pgsdk.easypay.gesture.SwipeGestureListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The Paytm assist panel shown under the bank page: a collapsed bar, and when expanded the helper
 * for the page (OTP, netbanking login, password, radio choice, proceed). Each loaded page gets the
 * helper its page configuration names; a page without one gets the OTP helper.
 */
public class EasyPayFragment extends Fragment {
    /** Broadcast action of the page events (extra "eventName", "data0", "data1"). */
    public static final String ACTION_EVENT = "com.paytm.pgsdk.easypay.EVENT";
    /** Broadcast action that closes the assist panel. */
    public static final String ACTION_CLOSE = "com.paytm.pgsdk.easypay.CLOSE";

    /** Told the OTP the helper detected in a message. */
    public interface OtpListener {
        void onOtpReceived(String otp);
    }

    private static final Map<String, Map<String, String>> PAGE_CONFIGS = new HashMap<>();

    View backgroundView;
    View expandedView;
    View collapsedView;
    View secondaryView;
    View loaderView;
    View progressView;
    View statusProgressView;
    TextView statusTextView;
    TextView otpMessageView;
    OtpListener otpListener;

    private View root;
    private OtpController otpController;
    private NetbankingController netbankingController;
    private PasswordScreen passwordScreen;
    private RadioScreen radioScreen;
    private ProceedScreen proceedScreen;
    private AutoFillerManager autoFillerManager;
    private CloseReceiver closeReceiver;
    private String currentUrl;

    public static EasyPayFragment newInstance() {
        return new EasyPayFragment();
    }

    /**
     * The helper configuration of the bank pages whose URL contains urlPart ("type": otp,
     * netbanking, password, radio or proceed, plus that helper's scripts).
     */
    public static void putPageConfig(String urlPart, Map<String, String> config) {
        synchronized (PAGE_CONFIGS) {
            PAGE_CONFIGS.put(urlPart, new HashMap<>(config));
        }
    }

    public void setOtpListener(OtpListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        backgroundView = panel;

        TextView bar = new TextView(context);
        bar.setText("Paytm Assist");
        collapsedView = bar;
        panel.addView(bar);

        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressView.setVisibility(View.GONE);
        panel.addView(progressView);
        loaderView = new ProgressBar(context);
        loaderView.setVisibility(View.GONE);
        panel.addView(loaderView);
        statusTextView = new TextView(context);
        statusTextView.setVisibility(View.GONE);
        panel.addView(statusTextView);
        statusProgressView = new ProgressBar(context);
        statusProgressView.setVisibility(View.GONE);
        panel.addView(statusProgressView);

        LinearLayout expanded = new LinearLayout(context);
        expanded.setOrientation(LinearLayout.VERTICAL);
        expanded.setVisibility(View.GONE);
        expandedView = expanded;
        panel.addView(expanded);

        LinearLayout otp = helper(context, R.id.otpHelper);
        otpMessageView = new TextView(context);
        otpMessageView.setText("Waiting for OTP");
        otp.addView(otpMessageView);
        EditText otpField = new EditText(context);
        otpField.setId(R.id.editTextOtp);
        otpField.setHint("Enter OTP");
        otpField.setInputType(InputType.TYPE_CLASS_NUMBER);
        otp.addView(otpField);
        Button approve = new Button(context);
        approve.setId(R.id.buttonApproveOtp);
        approve.setText("Submit");
        approve.setEnabled(false);
        approve.setBackgroundColor(context.getResources().getColor(R.color.inActive_state_submit_button));
        approve.setOnClickListener(v -> {
            if (otpController != null) {
                otpController.approveOtp();
            }
        });
        otp.addView(approve);
        expanded.addView(otp);

        LinearLayout password = helper(context, R.id.passwordHelper);
        EditText passwordField = new EditText(context);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setHint("Password");
        password.addView(passwordField);
        TextView showPassword = new TextView(context);
        showPassword.setId(R.id.buttonShowPassword);
        showPassword.setText("Show");
        showPassword.setVisibility(View.GONE);
        password.addView(showPassword);
        Button submitPassword = new Button(context);
        submitPassword.setId(R.id.button_submit_password);
        submitPassword.setText("Submit");
        submitPassword.setBackgroundColor(context.getResources().getColor(R.color.inActive_state_submit_button));
        password.addView(submitPassword);
        expanded.addView(password);

        LinearLayout netbanking = helper(context, R.id.layout_netbanking);
        EditText userField = new EditText(context);
        userField.setHint("Customer ID");
        netbanking.addView(userField);
        expanded.addView(netbanking);

        LinearLayout radio = helper(context, R.id.radioHelper);
        RadioGroup group = new RadioGroup(context);
        RadioButton first = new RadioButton(context);
        first.setId(R.id.radio_button1);
        group.addView(first);
        RadioButton second = new RadioButton(context);
        second.setId(R.id.radio_button2);
        group.addView(second);
        radio.addView(group);
        expanded.addView(radio);

        Button proceed = new Button(context);
        proceed.setId(R.id.buttonProceed);
        proceed.setText("Proceed");
        proceed.setVisibility(View.GONE);
        expanded.addView(proceed);

        Button autoFiller = new Button(context);
        autoFiller.setId(R.id.autoFillerHelperButton);
        autoFiller.setText("Autofill");
        autoFiller.setVisibility(View.GONE);
        expanded.addView(autoFiller);

        TextView collapse = new TextView(context);
        collapse.setText("Hide");
        collapse.setOnTouchListener(new OptionTouchListener(this));
        secondaryView = collapse;
        panel.addView(collapse);

        GestureDetector detector = new GestureDetector(context, new SwipeGestureListener(this));
        panel.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        root = panel;
        return panel;
    }

    private static LinearLayout helper(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setId(id);
        layout.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaymentLauncher launcher = PaymentLauncher.getInstance();
        if (launcher.webView != null && launcher.webClient != null) {
            launcher.webView.setWebViewClient(launcher.webClient);
        }
        closeReceiver = new CloseReceiver(this);
        register(closeReceiver, ACTION_CLOSE);
        autoFillerManager = new AutoFillerManager(getActivity(), this);
    }

    void register(android.content.BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /** A bank page finished loading: the panel gets that page's helper. */
    public void onPageLoaded(WebView webView, String url, String extra) {
        Activity activity = getActivity();
        if (activity == null || root == null || url == null || url.equals(currentUrl)) {
            return;
        }
        currentUrl = url;
        activity.runOnUiThread(new StatusUpdateRunnable(this, 3, null));
        releaseHelpers();
        Map<String, String> config = configFor(url);
        String type = config.get("type");
        if ("netbanking".equals(type)) {
            netbankingController = new NetbankingController(this, activity, webView, config);
            netbankingController.start();
        } else if ("password".equals(type)) {
            passwordScreen = new PasswordScreen(this, activity, webView, config);
            passwordScreen.start();
        } else if ("radio".equals(type)) {
            radioScreen = new RadioScreen(this, activity, webView, config, url);
            radioScreen.start();
        } else if ("proceed".equals(type)) {
            proceedScreen = new ProceedScreen(this, activity, webView, config);
            proceedScreen.start();
        } else {
            otpController = new OtpController(this, activity, webView, config);
        }
        if (config.containsKey("functionStart")) {
            new JsInjector(activity, webView, this, config);
        }
    }

    private static Map<String, String> configFor(String url) {
        synchronized (PAGE_CONFIGS) {
            for (Map.Entry<String, Map<String, String>> entry : PAGE_CONFIGS.entrySet()) {
                if (url.contains(entry.getKey())) {
                    return new HashMap<>(entry.getValue());
                }
            }
        }
        return new HashMap<>();
    }

    private void releaseHelpers() {
        if (otpController != null) {
            otpController.release();
            otpController = null;
        }
        netbankingController = null;
        passwordScreen = null;
        radioScreen = null;
        proceedScreen = null;
        for (int id : new int[]{R.id.otpHelper, R.id.passwordHelper, R.id.layout_netbanking, R.id.radioHelper, R.id.buttonProceed}) {
            setViewVisible(id, false);
        }
    }

    /** A new page starts loading. */
    public void showLoading() {
        Activity activity = getActivity();
        if (activity != null && root != null) {
            activity.runOnUiThread(new StatusUpdateRunnable(this, 4, null));
        }
    }

    /** Shows a status line in the panel (null keeps the last text). */
    public void showStatus(String text) {
        Activity activity = getActivity();
        if (activity != null && root != null) {
            activity.runOnUiThread(new StatusUpdateRunnable(this, 1, text));
        }
    }

    void setViewVisible(int id, boolean visible) {
        if (root == null) {
            return;
        }
        View view = root.findViewById(id);
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            expandedView.setVisibility(View.VISIBLE);
            collapsedView.setVisibility(View.GONE);
        }
    }

    void setHelperVisibility(int id, Boolean visible) {
        setViewVisible(id, Boolean.TRUE.equals(visible));
    }

    void trackEvent(String event, String id) {
        SessionRecorder recorder = PaymentLauncher.getInstance().getRecorder();
        if (recorder != null) {
            recorder.recordEvent(event, id);
        }
    }

    public void onSwipeUp() {
        if (expandedView == null || expandedView.getVisibility() == View.VISIBLE) {
            return;
        }
        collapsedView.setVisibility(View.GONE);
        expandedView.setAlpha(0f);
        ViewPropertyAnimator animator = expandedView.animate().alpha(1f).setDuration(200L);
        animator.setListener(new ShowViewAnimatorListener(this, animator));
        animator.start();
    }

    public void onSwipeDown() {
        if (expandedView == null || expandedView.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewPropertyAnimator animator = expandedView.animate().alpha(0f).setDuration(200L);
        animator.setListener(new HideViewAnimatorListener(this, expandedView, animator));
        animator.start();
        collapsedView.setVisibility(View.VISIBLE);
        ViewPropertyAnimator barAnimator = collapsedView.animate().alpha(1f).setDuration(200L);
        barAnimator.setListener(new CancelAnimatorListener(this, barAnimator));
        barAnimator.start();
    }

    /** The close broadcast: the panel goes away and stops listening. */
    void handleCloseBroadcast() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        releaseHelpers();
        Activity activity = getActivity();
        if (activity != null) {
            try {
                if (closeReceiver != null) {
                    activity.unregisterReceiver(closeReceiver);
                }
                if (autoFillerManager != null) {
                    autoFillerManager.release();
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        closeReceiver = null;
        autoFillerManager = null;
        root = null;
        super.onDestroyView();
    }
}
