/*
 * Posted to the fragment activity's UI thread from onPageStarted; its run method does nothing.
 */
package com.paytm.pgsdk.easypay.webclient;

final class PageStartedUiRunnable implements Runnable {
    private PaymentWebViewClient client;

    PageStartedUiRunnable(final PaymentWebViewClient client) {
        this.client = client;
    }

    public final void run() {
    }
}
