// Stand-in for the obfuscated name `an` under which the code reaches the billing library's Purchase
// (no release has this name). It is the served Purchase (billing 4.0.0), which parses the purchase
// JSON, with the obfuscated accessors the code calls.
package com.android.billingclient.api;

import org.json.JSONException;

import java.util.List;

public class an extends Purchase {

    public an(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    /** getOrderId */
    public String a() {
        return getOrderId();
    }

    /** getSku: the first product id */
    public String b() {
        List<String> skus = getSkus();
        return skus.isEmpty() ? null : skus.get(0);
    }

    /** getPurchaseTime */
    public long c() {
        return getPurchaseTime();
    }

    /** getPurchaseToken */
    public String d() {
        return getPurchaseToken();
    }

    /** getPurchaseState: 1 purchased, 2 pending */
    public int e() {
        return getPurchaseState();
    }

    /** getDeveloperPayload (the order number the app attached) */
    public String f() {
        return getDeveloperPayload();
    }

    /** isAcknowledged */
    public boolean g() {
        return isAcknowledged();
    }

    /** isAutoRenewing */
    public boolean h() {
        return isAutoRenewing();
    }

    /** getOriginalJson */
    public String i() {
        return getOriginalJson();
    }

    /** getSignature */
    public String j() {
        return getSignature();
    }
}
