// Stand-in for the obfuscated name `ak` under which the code reaches the billing library's
// ConsumeParams (no release has this name). It hands on to the served ConsumeParams (billing 4.0.0);
// the developer payload (gone from 4.0.0) is kept here.
package com.android.billingclient.api;

public final class ak {

    private final ConsumeParams params;
    private final String developerPayload;

    private ak(ConsumeParams params, String developerPayload) {
        this.params = params;
        this.developerPayload = developerPayload;
    }

    public String getPurchaseToken() {
        return params.getPurchaseToken();
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {

        private final ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        private String developerPayload;

        private Builder() {
        }

        /** setPurchaseToken */
        public Builder a(String purchaseToken) {
            builder.setPurchaseToken(purchaseToken);
            return this;
        }

        /** setDeveloperPayload */
        public Builder b(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        /** build */
        public ak a() {
            return new ak(builder.build(), developerPayload);
        }
    }
}
