// Stand-in for the obfuscated name `c` under which the code reaches the billing library's
// AcknowledgePurchaseResponseListener (no release has this name).
package com.android.billingclient.api;

public interface c {
    /** onAcknowledgePurchaseResponse */
    void a(ah result);
}
