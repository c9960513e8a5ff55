// Stand-in for the obfuscated name `af` under which the code reaches the billing library's
// BillingFlowParams (no release has this name). It hands on to the served BillingFlowParams and
// keeps the SKU details and the old SKU it was built with.
package com.android.billingclient.api;

public final class af {

    private final BillingFlowParams params;
    private final aq skuDetails;
    private final String oldSku;

    private af(BillingFlowParams params, aq skuDetails, String oldSku) {
        this.params = params;
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
    }

    public BillingFlowParams getParams() {
        return params;
    }

    public aq getSkuDetails() {
        return skuDetails;
    }

    public String getOldSku() {
        return oldSku;
    }

    /** newBuilder */
    public static Builder j() {
        return new Builder();
    }

    public static final class Builder {

        private final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        private aq skuDetails;
        private String oldSku;

        private Builder() {
        }

        /** setSkuDetails */
        public Builder a(aq skuDetails) {
            this.skuDetails = skuDetails;
            builder.setSkuDetails(skuDetails);
            return this;
        }

        /** setOldSku (replacing a subscription) */
        public Builder a(String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        /** build */
        public af a() {
            return new af(builder.build(), skuDetails, oldSku);
        }
    }
}
