package com.pelvinex.checkout;

import android.app.Activity;

/** Configuration object for Visa Checkout. */
final class CheckoutConfig {
    private Activity activity;
    private CheckoutData options;
    private CheckoutParcel callbacks;
    private CheckoutResultListener events;
    private Bridge bridge;

    /**
     * Configuration object for Visa Checkout.
     *
     * @param activity the calling activity
     * @param options  button options
     * @param callbacks embedded function callbacks
     * @param events   event callbacks
     */
    public CheckoutConfig(Activity activity, CheckoutData options,
                          CheckoutParcel callbacks,
                          CheckoutResultListener events) {
        this.activity = activity;
        this.options = options;
        this.callbacks = callbacks;
        this.events = events;
        this.bridge = null;
    }

    final Activity getActivity() {
        return activity;
    }

    final CheckoutData getOptions() {
        return options;
    }

    final CheckoutParcel getCallbacks() {
        return callbacks;
    }

    final CheckoutResultListener getEvents() {
        return events;
    }
}
