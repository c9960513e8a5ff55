/*
 * Holds form values in a LinkedHashMap, so getParams keeps the order in which fields were first
 * set. Setting a key again replaces its value but keeps its position, and set returns this for
 * chaining.
 */
package com.brivetor.android.sdk.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** The values the payer filled into a payment form, by form key. */
public class PaymentParams implements Serializable {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public PaymentParams set(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
