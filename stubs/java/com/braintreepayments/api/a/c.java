// Stand-in for Braintree's BraintreeErrorListener, reached under the obfuscated name
// com.braintreepayments.api.a.c (the Braintree SDK is not served; see com.braintreepayments.api.b_2).
package com.braintreepayments.api.a;

public interface c {
    /** onError */
    void a(Exception error);
}
