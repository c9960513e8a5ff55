// Stand-in for the obfuscated name `am` under which the code reaches the billing library's
// ConsumeResponseListener (no release has this name).
package com.android.billingclient.api;

public interface am {
    /** onConsumeResponse(result, purchaseToken) */
    void a(ah result, String purchaseToken);
}
