// Stand-in for the Brivetor payment SDK's payment request (see com.brivetor.android.sdk.BrivetorActivity).
package com.brivetor.android.sdk.model;

import java.util.ArrayList;

// Its PaymentParams (the SDK's own, in src/main) hold the values the payer fills into the form.
public class PayRequest extends PaymentParams {

    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private double amount;
    private String currency;
    private String description;
    private String orderId;
    private String pmId;
    private String pmName;
    private ArrayList<FormItem> form;

    public PayRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PayRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public PayRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PayRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayRequest setPMId(String pmId) {
        this.pmId = pmId;
        return this;
    }

    public PayRequest setPMName(String pmName) {
        this.pmName = pmName;
        return this;
    }

    /** The name the SDK's ui calls it by. */
    public PayRequest setPmNmae(String pmName) {
        return setPMName(pmName);
    }

    /** The form the chosen method asks the payer to fill in. */
    public PayRequest setForm(ArrayList<FormItem> form) {
        this.form = form;
        return this;
    }

    public ArrayList<FormItem> getForm() {
        return form;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    public String getAPIKey() {
        return apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPMId() {
        return pmId;
    }

    public String getPMName() {
        return pmName;
    }
}
