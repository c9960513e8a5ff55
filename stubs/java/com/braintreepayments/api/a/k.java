// Stand-in for Braintree's PaymentMethodNonceCreatedListener, reached under the obfuscated name
// com.braintreepayments.api.a.k (the Braintree SDK is not served; see com.braintreepayments.api.b_2).
package com.braintreepayments.api.a;

import com.braintreepayments.api.b.al;

public interface k {
    /** onPaymentMethodNonceCreated */
    void a(al paymentMethodNonce);
}
