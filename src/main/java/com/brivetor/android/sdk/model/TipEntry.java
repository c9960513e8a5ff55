/*
 * Holds one label and text pair, as stored by PayTips; both fields are final.
 */
package com.brivetor.android.sdk.model;

/** One line of a payment method's tips: a label and its text. */
public class TipEntry {
    public final String key;
    public final String value;

    public TipEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
