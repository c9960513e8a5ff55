/*
 * Collects tip lines in the order they are added. add returns this so calls can be chained, and
 * getValue hands out the live list itself.
 */
package com.brivetor.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The tips shown under a payment method's form. */
public class PayTips {

    private final List<TipEntry> value = new ArrayList<>();

    public PayTips add(String key, String text) {
        value.add(new TipEntry(key, text));
        return this;
    }

    public List<TipEntry> getValue() {
        return value;
    }
}
