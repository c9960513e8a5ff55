// Stand-in for Braintree's PaymentMethodNonce, reached under the obfuscated name
// com.braintreepayments.api.b.al (the Braintree SDK is not served; see com.braintreepayments.api.b_2).
package com.braintreepayments.api.b;

public class al {

    private final String nonce;
    private final String description;

    public al(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    /** getDescription */
    public String a() {
        return description;
    }

    /** getNonce */
    public String b() {
        return nonce;
    }
}
