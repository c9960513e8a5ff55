/*
 * Ties the page event broadcast to the autofill button. The constructor registers an
 * AutoFillerReceiver on the fragment's event action, and that receiver works through this
 * manager's activity and fragment fields. EasyPayFragment creates one manager in onViewCreated and
 * calls release in onDestroyView.
 */
package com.paytm.pgsdk.easypay.webview;

import android.app.Activity;

/**
 * Listens for the page's "toggleAutoFiller" event and shows or hides the panel's autofill button.
 */
public class AutoFillerManager {
    final Activity webClient;
    final EasyPayFragment fragment;
    private final AutoFillerReceiver receiver;

    AutoFillerManager(Activity activity, EasyPayFragment fragment) {
        this.webClient = activity;
        this.fragment = fragment;
        this.receiver = new AutoFillerReceiver(this);
        // Registers through the fragment, so the Android 13 not-exported flag is applied in one
        // place; the receiver belongs to the fragment's activity.
        fragment.register(receiver, EasyPayFragment.ACTION_EVENT);
    }

    void release() {
        // Throws IllegalArgumentException if the receiver is no longer registered; onDestroyView
        // catches it.
        webClient.unregisterReceiver(receiver);
    }
}
