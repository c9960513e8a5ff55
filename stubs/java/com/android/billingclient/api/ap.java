// Stand-in for the obfuscated name `ap` under which the code reaches the billing library's
// PurchasesUpdatedListener (no release has this name).
package com.android.billingclient.api;

import java.util.List;

public interface ap {
    /** onPurchasesUpdated */
    void a(ah result, List<an> purchases);
}
