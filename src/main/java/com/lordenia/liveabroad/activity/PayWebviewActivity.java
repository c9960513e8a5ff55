/*
 * Shows a payment web page in a ProgressWebView. start packs the url and isGold flag into an
 * intent, and initData reads them back, configures the view and attaches chrome and page clients.
 * It also exposes a PayWebviewPresenter to page script as H5PayCallBack, then loads the url. Back
 * presses step through web history before closing, and onDestroy detaches and destroys the web
 * view.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.ProgressWebView;

public class PayWebviewActivity extends BaseMvpActivity {
    WebView webView;
    boolean isGold;
    @BindView(R.id.webview)
    ProgressWebView webview;

    @Override
    protected final int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final boolean hasTitleBar() {
        return true;
    }

    @Override
    protected final CharSequence getTitleText() {
        return "";
    }

    @Override
    protected final void initData() {
        titleView.getTitleShadow().setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");
        // Defaults to true when the launching intent carries no isGold extra.
        isGold = getIntent().getBooleanExtra("isGold", true);

        configureWebView(webview);

        webview.setWebChromeClient(new PayWebChromeClient(this));
        webview.setWebViewClient(new PayWebViewClient(this));
        // Page script reaches the presenter through the global name H5PayCallBack, which works
        // only because JavaScript is enabled in configureWebView.
        webview.addJavascriptInterface(new PayWebviewPresenter(this), "H5PayCallBack");
        webview.loadUrl(url);
    }

    private static void configureWebView(WebView webview) {
        WebSettings settings = webview.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Wide viewport plus overview mode makes pages open zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);

        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's own history and only closes the activity once there is
        // nothing left to go back to.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Returns early if the view was never bound, so teardown does not run on a missing view.
        if (webview == null) {
            return;
        }

        // The view is removed from its parent and its clients are cleared before destroy, so no
        // callbacks reach the finishing activity; the field is then nulled.
        webview.removeAllViews();
        ((ViewGroup) webview.getParent()).removeView(webview);
        webview.setWebViewClient(null);
        webview.setWebChromeClient(null);
        webview.setTag(null);
        webview.clearHistory();
        webview.destroy();
        webview = null;
    }

    /**
     * The extra keys here must match those read in initData.
     */
    public static void start(Context context, boolean isGold, String url) {
        Intent intent = new Intent(context, PayWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isGold", isGold);
        context.startActivity(intent);
    }
}
