/*
 * Runnable that ends a checkout web view session once its activity is gone. The activity is held
 * weakly, so a collected reference counts as destroyed. In that case it unregisters the session,
 * drops it from ActivityMonitor.listeners and cancels ActivityMonitor.currentHandle.
 */
package com.pelvinex.checkout;

import android.app.Activity;

import java.lang.ref.WeakReference;

final class DestroyedActivityCheck implements Runnable {

    /** Handle for activity */
    private WeakReference activityRef;
    /** Session that is unregistered once the activity is destroyed */
    private CheckoutWebView checkTask;

    DestroyedActivityCheck(final WeakReference weak, final CheckoutWebView newWebView) {
        this.activityRef = weak;
        this.checkTask = newWebView;
    }

    @Override
    public final void run() {
        Activity activity = (Activity) this.activityRef.get();
        if (activity == null || activity.isDestroyed()) {
            this.checkTask.unregister();
            if (ActivityMonitor.listeners.contains(this.checkTask)) {
                ActivityMonitor.listeners.remove(this.checkTask);
            }

            ActivityMonitor.currentHandle.cancel();
        }
    }
}
