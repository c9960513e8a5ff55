// Stand-in for the obfuscated name `ah` under which the code reaches the billing library's
// BillingResult (no release has this name). It hands on to the served BillingResult (billing 4.0.0).
package com.android.billingclient.api;

public final class ah {

    private final BillingResult result;

    ah(BillingResult result) {
        this.result = result;
    }

    /** getResponseCode */
    public int a() {
        return result.getResponseCode();
    }

    /** getDebugMessage */
    public String b() {
        return result.getDebugMessage();
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    /** The served BillingResult this stands for. */
    public BillingResult toBillingResult() {
        return result;
    }

    static ah of(int code, String message) {
        return c().a(code).a(message).a();
    }

    @Override
    public String toString() {
        return "BillingResult{" + a() + ", " + b() + "}";
    }

    public static final class Builder {

        private final BillingResult.Builder builder = BillingResult.newBuilder();

        private Builder() {
        }

        /** setResponseCode */
        public Builder a(int code) {
            builder.setResponseCode(code);
            return this;
        }

        /** setDebugMessage */
        public Builder a(String message) {
            builder.setDebugMessage(message == null ? "" : message);
            return this;
        }

        /** build */
        public ah a() {
            return new ah(builder.build());
        }
    }
}
