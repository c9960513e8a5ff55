// Stand-in for the obfuscated name `aq` under which the code reaches the billing library's
// SkuDetails (no release has this name). It is the served SkuDetails (billing 4.0.0), which parses
// the details JSON.
package com.android.billingclient.api;

import org.json.JSONException;

public class aq extends SkuDetails {

    public aq(String originalJson) throws JSONException {
        super(originalJson);
    }
}
