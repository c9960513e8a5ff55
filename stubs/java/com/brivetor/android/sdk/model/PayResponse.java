// Stand-in for the Brivetor payment SDK's payment result (see com.brivetor.android.sdk.BrivetorActivity).
package com.brivetor.android.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PayResponse implements Serializable {

    /** Paid. */
    public static final int STATE_COMPLETED = 1;
    /** Waiting for the payer (e.g. a cash or bank payment not made yet). */
    public static final int STATE_PENDING = 2;
    /** Failed. */
    public static final int STATE_FAILED = 3;

    private final String orderId;
    private final String transactionId;
    private final double amount;
    private final String currency;
    private final String pmId;
    private final String pmName;
    private final int state;

    public PayResponse(String orderId, String transactionId, double amount, String currency,
                       String pmId, String pmName, int state) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.amount = amount;
        this.currency = currency;
        this.pmId = pmId;
        this.pmName = pmName;
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPMId() {
        return pmId;
    }

    public String getPMName() {
        return pmName;
    }

    /** A further form the method asks for after paying; the stand-in's results have none. */
    public ArrayList<FormItem> getForm() {
        return null;
    }

    public int getState() {
        return state;
    }
}
