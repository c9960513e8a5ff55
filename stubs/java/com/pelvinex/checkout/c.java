// Stand-in for the pelvinex (Visa-Checkout-style) SDK's handle on an open checkout, reached under the
// obfuscated name com.pelvinex.checkout.c; the in-tree SDK lacks it. See j.
package com.pelvinex.checkout;

public class c {

    private final j.Session session;

    c(j.Session session) {
        this.session = session;
    }

    /** Cancels the checkout: the listener gets the result "payment.cancel". */
    public void a() {
        j.finish(session, "payment.cancel");
    }
}
