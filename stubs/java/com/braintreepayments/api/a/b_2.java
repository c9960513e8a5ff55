// Stand-in for Braintree's BraintreeCancelListener, reached under the obfuscated name
// com.braintreepayments.api.a.b_2 (the Braintree SDK is not served; see com.braintreepayments.api.b_2).
package com.braintreepayments.api.a;

public interface b_2 {
    /** onCancel(requestCode) */
    void a(int requestCode);
}
