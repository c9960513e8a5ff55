// Stand-in for Braintree's PayPalRequest, reached under the obfuscated name
// com.braintreepayments.api.b.ai (the Braintree SDK is not served; see com.braintreepayments.api.b_2).
package com.braintreepayments.api.b;

public class ai {

    private final String amount;
    private String currencyCode;
    private String localeCode;
    private String intent = "authorize";

    public ai(String amount) {
        this.amount = amount;
    }

    /** currencyCode */
    public ai a(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    /** localeCode */
    public ai b(String localeCode) {
        this.localeCode = localeCode;
        return this;
    }

    /** intent ("authorize", "sale" or "order") */
    public ai c(String intent) {
        this.intent = intent;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getIntent() {
        return intent;
    }
}
