/*
 * Holds a payment method id and its display name as given, without null checks; neither field
 * changes after construction.
 */
package com.brivetor.android.sdk.model;

/** A payment method offered to the payer: its id (e.g. "gcash_ph") and its display name. */
public class PopularPayment {

    private final String pmId;
    private final String name;

    public PopularPayment(String pmId, String name) {
        this.pmId = pmId;
        this.name = name;
    }

    public String getPMId() {
        return pmId;
    }

    public String getName() {
        return name;
    }
}
