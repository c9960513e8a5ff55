// Stand-in for the obfuscated name `ao` under which the code reaches the billing library's
// Purchase.PurchasesResult (no release has this name).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class ao {

    private final ah result;
    private final List<an> purchases;

    public ao(ah result, List<an> purchases) {
        this.result = result;
        this.purchases = purchases == null ? null : new ArrayList<>(purchases);
    }

    /** getResponseCode */
    public int a() {
        return result.a();
    }

    /** getPurchasesList (a list the caller may add to) */
    public List<an> b() {
        return purchases;
    }

    /** getBillingResult */
    public ah c() {
        return result;
    }
}
