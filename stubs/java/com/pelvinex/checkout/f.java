// Stand-in for the pelvinex (Visa-Checkout-style) SDK's profile builder, reached under the obfuscated
// name com.pelvinex.checkout.f; the in-tree SDK lacks it. new f(apiKey, environment).a(dataLevel).a()
// gives the merchant profile that j.a starts a checkout with.
package com.pelvinex.checkout;

public class f {

    private final String apiKey;
    private final String environment;
    private String dataLevel = "SUMMARY";

    public f(String apiKey, String environment) {
        this.apiKey = apiKey;
        this.environment = environment;
    }

    /** setDataLevel */
    public f a(String dataLevel) {
        this.dataLevel = dataLevel;
        return this;
    }

    /** build */
    public Profile a() {
        return new Profile(apiKey, environment, dataLevel);
    }

    /** The merchant profile. */
    public static final class Profile {
        public final String apiKey;
        public final String environment;
        public final String dataLevel;

        Profile(String apiKey, String environment, String dataLevel) {
            this.apiKey = apiKey;
            this.environment = environment;
            this.dataLevel = dataLevel;
        }
    }
}
