// Stand-in for the pelvinex (Visa-Checkout-style) SDK's purchase-info builder, reached under the
// obfuscated name com.pelvinex.checkout.i; the in-tree SDK lacks it. new i(amount, currency).a()
// gives the purchase that j.a starts a checkout for.
package com.pelvinex.checkout;

import java.math.BigDecimal;

public class i {

    private final BigDecimal amount;
    private final String currency;

    public i(BigDecimal amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    /** build */
    public PurchaseInfo a() {
        return new PurchaseInfo(amount, currency);
    }

    /** The amount and currency of one checkout. */
    public static final class PurchaseInfo {
        public final BigDecimal amount;
        public final String currency;

        PurchaseInfo(BigDecimal amount, String currency) {
            this.amount = amount;
            this.currency = currency;
        }
    }
}
