// Stand-in (not in any Braintree release): stands for the PayPal checkout that Braintree opens in a
// browser. A one-time payment request waits here for the user; nothing approves it by itself. Only a
// test's own call ends it: approvePendingPayment hands the app a payment nonce (which the app sends
// to its server), cancelPendingPayment and failPendingPayment report a cancel or an error.
package com.braintreepayments.api;

import com.braintreepayments.api.b.ai;
import com.braintreepayments.api.b.al;
import com.braintreepayments.api.exceptions.ErrorWithResponse;

import java.util.UUID;

public final class LocalPayPal {

    /** Braintree's request code for the PayPal browser switch. */
    public static final int PAYPAL_REQUEST_CODE = 13591;

    private static final LocalPayPal INSTANCE = new LocalPayPal();

    private b_2 fragment;
    private ai request;

    private LocalPayPal() {
    }

    public static LocalPayPal get() {
        return INSTANCE;
    }

    synchronized void start(b_2 fragment, ai request) {
        this.fragment = fragment;
        this.request = request;
    }

    /** Test-only: the request waiting for the user, or null. */
    public synchronized ai pendingRequest() {
        return request;
    }

    /** Test-only: the user approves the waiting payment; returns the nonce handed to the app, or null. */
    public synchronized String approvePendingPayment() {
        if (request == null) {
            return null;
        }
        String nonce = "local-paypal-nonce-" + UUID.randomUUID();
        b_2 target = fragment;
        clear();
        target.postNonce(new al(nonce, "PayPal"));
        return nonce;
    }

    /** Test-only: the user cancels the waiting payment. */
    public synchronized boolean cancelPendingPayment() {
        if (request == null) {
            return false;
        }
        b_2 target = fragment;
        clear();
        target.postCancel(PAYPAL_REQUEST_CODE);
        return true;
    }

    /** Test-only: the waiting payment fails with this gateway message. */
    public synchronized boolean failPendingPayment(String message) {
        if (request == null) {
            return false;
        }
        b_2 target = fragment;
        clear();
        target.postError(new ErrorWithResponse(422, message));
        return true;
    }

    private void clear() {
        fragment = null;
        request = null;
    }
}
