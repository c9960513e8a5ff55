// Stand-in for the pelvinex (Visa-Checkout-style) SDK's checkout result, reached under the obfuscated
// name com.pelvinex.checkout.p; the in-tree SDK lacks it.
package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

public class p {

    private final String statusName;
    private final String amount;
    private final String currency;

    p(String statusName, String amount, String currency) {
        this.statusName = statusName;
        this.amount = amount;
        this.currency = currency;
    }

    /** The status name: payment.success, payment.cancel, payment.error or payment.failure. */
    public String a() {
        return statusName;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("statusName", statusName);
            json.put("amount", amount);
            json.put("currency", currency);
        } catch (JSONException e) {
            return statusName;
        }
        return json.toString();
    }
}
