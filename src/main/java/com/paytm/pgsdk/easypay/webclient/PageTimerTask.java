/*
 * Fires on the Timer thread 200 ms after a page finishes. If the client still has a fragment, it
 * moves the page-loaded notice onto the activity's UI thread through PageFinishedNotifier.
 */
package com.paytm.pgsdk.easypay.webclient;

import android.webkit.WebView;

import java.util.TimerTask;

final class PageTimerTask extends TimerTask {
    final PaymentWebViewClient client;
    final WebView view;
    final String url;

    PageTimerTask(final PaymentWebViewClient client, final WebView view, final String url) {
        this.client = client;
        this.view = view;
        this.url = url;
    }

    public final void run() {
        if (client.fragment != null) {
            client.activity.runOnUiThread(new PageFinishedNotifier(this));
        }
    }
}
