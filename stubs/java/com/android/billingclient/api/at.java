// Stand-in for the obfuscated name `at` under which the code reaches the billing library's
// SkuDetailsParams.Builder (no release has this name). It hands on to the served builder.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class at {

    private final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();

    at() {
    }

    /** setSkusList */
    public at a(List<String> skus) {
        builder.setSkusList(new ArrayList<>(skus));
        return this;
    }

    /** setType */
    public at a(String type) {
        builder.setType(type);
        return this;
    }

    /** build */
    public as a() {
        return new as(builder.build());
    }
}
