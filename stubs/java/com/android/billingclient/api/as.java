// Stand-in for the obfuscated name `as` under which the code reaches the billing library's
// SkuDetailsParams (no release has this name). It hands on to the served SkuDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public final class as {

    private final SkuDetailsParams params;

    as(SkuDetailsParams params) {
        this.params = params;
    }

    public String getSkuType() {
        return params.getSkuType();
    }

    public List<String> getSkusList() {
        return params.getSkusList();
    }

    /** newBuilder */
    public static at c() {
        return new at();
    }
}
