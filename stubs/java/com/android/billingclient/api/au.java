// Stand-in for the obfuscated name `au` under which the code reaches the billing library's
// SkuDetailsResponseListener (no release has this name).
package com.android.billingclient.api;

import java.util.List;

public interface au {
    /** onSkuDetailsResponse */
    void a(ah result, List<aq> skuDetails);
}
