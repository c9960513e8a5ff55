/*
 * Runs on the UI thread after the post-load delay and tells the launcher's current fragment the
 * page finished. It passes an empty string as the third argument.
 */
package com.paytm.pgsdk.easypay.webclient;

import com.paytm.pgsdk.easypay.assist.PaymentLauncher;

final class PageFinishedNotifier implements Runnable {
    private PageTimerTask task;

    PageFinishedNotifier(final PageTimerTask task) {
        this.task = task;
    }

    public final void run() {
        if (task.client.fragment != null) {
            PaymentLauncher.getInstance().getFragment().onPageLoaded(task.view, task.url, "");
        }
    }
}
