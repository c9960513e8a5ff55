// Stand-in for Braintree's PayPal entry class, reached under the obfuscated name
// com.braintreepayments.api.x (the Braintree SDK is not served; see b_2 and LocalPayPal).
package com.braintreepayments.api;

import com.braintreepayments.api.b.ai;

public class x {

    private x() {
    }

    /** requestOneTimePayment(fragment, request) */
    public static void a(b_2 fragment, ai request) {
        fragment.startPayPal(request);
    }
}
