/*
 * Process-wide launcher holding the activity, web view, order id and merchant id shared by the
 * assist flow. initialize must run first: it stores the context and both feature flags in static
 * fields, creates the session recorder and web view client, and exposes the activity to page
 * scripts. enablePaytmAssist then starts the background enable request. That request's UI-thread
 * follow-up calls startLoaderService and startFragment, and other classes reach the same state
 * through getInstance, getFragment and getRecorder.
 */
package com.paytm.pgsdk.easypay.assist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.paytm.pgsdk.easypay.utils.EasypayLoaderService;
import com.paytm.pgsdk.easypay.utils.ServiceCallback;
import com.paytm.pgsdk.easypay.webclient.PaymentWebViewClient;
import com.paytm.pgsdk.easypay.webview.EasyPayFragment;
import com.paytm.pgsdk.easypay.webview.SessionRecorder;

public final class PaymentLauncher implements ServiceCallback {
    /**
     * Created lazily by getInstance and never replaced, so every caller shares one launcher.
     */
    private static PaymentLauncher instance;
    private static Context appContext;
    private static boolean easyPayEnabled = true;
    /**
     * Static and package-visible so AssistStartRunner can read it; it keeps the last value passed
     * to initialize.
     */
    static boolean smsEnabled = true;
    protected Activity activity;
    public PaymentWebViewClient webClient;
    public WebView webView = null;
    String orderId;
    String merchantId;
    SessionRecorder recorder;
    private EasyPayFragment fragment;
    private Integer containerId;
    private String className;

    public static PaymentLauncher getInstance() {
        if (PaymentLauncher.instance == null) {
            PaymentLauncher.instance = new PaymentLauncher();
        }
        return PaymentLauncher.instance;
    }

    @SuppressLint(value = "JavascriptInterface")
    public final boolean initialize(final Context appContext, final Boolean easyPayEnabled, final Boolean smsEnabled, final Integer containerId, final WebView webView, final Activity activity, final String orderId, final String merchantId) {
        PaymentLauncher.appContext = appContext;
        PaymentLauncher.easyPayEnabled = easyPayEnabled;
        PaymentLauncher.smsEnabled = smsEnabled;
        this.webView = webView;
        PaymentLauncher.appContext = appContext;
        this.containerId = containerId;
        this.orderId = orderId;

        this.recorder = new SessionRecorder();
        this.containerId = containerId;
        this.activity = activity;
        this.merchantId = merchantId;
        this.className = this.getClass().getName();
        // Page scripts can call the activity's JavaScript-interface methods as window.Android;
        // ConfirmScriptRunner's error handler relies on this name.
        this.webView.addJavascriptInterface(this.activity, "Android");
        if (this.activity != null) {
            this.webClient = new PaymentWebViewClient(this.activity);
        }
        return true;
    }

    final void startLoaderService() {
        final EasypayLoaderService easypayLoaderService = new EasypayLoaderService(this);
        if (PaymentLauncher.appContext != null) {
            final Intent intent = new Intent(this.activity, (Class<?>) EasypayLoaderService.class);
            // Example: easyPayEnabled true with smsEnabled false sends false, so the service sees
            // the feature on only when both flags are on.
            intent.putExtra("enableEasyPay", PaymentLauncher.easyPayEnabled && PaymentLauncher.smsEnabled);
            PaymentLauncher.appContext.startService(intent);
        }
        // The callback is set even when no context is stored and no intent was sent.
        easypayLoaderService.setCallback(new LoaderCallbackHandler(this));
    }

    final void startFragment() {
        try {
            if (!this.activity.isFinishing()) {
                final EasyPayFragment fragment = EasyPayFragment.newInstance();
                this.fragment = fragment;
                final FragmentManager fragmentManager = this.activity.getFragmentManager();
                final FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                // commitAllowingStateLoss lets the add go through after the activity's state was
                // saved, where commit would throw. The finishing check above skips a closing
                // activity.
                beginTransaction.add(this.containerId, this.fragment);
                beginTransaction.commitAllowingStateLoss();
                // Exceptions anywhere in this block are caught and ignored, so a failure before
                // this point leaves no fragment added and nothing recorded.
                final String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
                this.recorder.recordPermission(true);
                this.recorder.recordSession(this.activity.getPackageName(), this.orderId, versionName);
                this.recorder.recordMerchant(this.merchantId);
            }
        } catch (Exception ex) {
        }
    }

    public final EasyPayFragment getFragment() {
        return this.fragment;
    }

    public final SessionRecorder getRecorder() {
        return this.recorder;
    }

    public final void enablePaytmAssist() {
        // A separate thread is used because AssistEnableRunner blocks on a network call.
        new Thread(new AssistEnableRunner(this)).start();
    }
}
