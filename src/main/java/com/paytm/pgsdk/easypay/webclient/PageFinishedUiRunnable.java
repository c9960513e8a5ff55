/*
 * Posted to the UI thread at the end of onPageFinished; its run method does nothing.
 */
package com.paytm.pgsdk.easypay.webclient;

final class PageFinishedUiRunnable implements Runnable {
    private PaymentWebViewClient client;

    PageFinishedUiRunnable(final PaymentWebViewClient client) {
        this.client = client;
    }

    public final void run() {
    }
}
