// Stand-in for the Paytm PG SDK's PaytmOrder (the order parameters of one transaction), which
// zm charge-in's PaytmOrderTask reaches under the obfuscated name com.meizu.cloud.pushsdk.g.b_2
// (unrelated to Meizu push). The Paytm PG SDK is not served; see com.paytm.pgsdk.h.
package com.meizu.cloud.pushsdk.g;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    private final Map<String, String> params;

    public b_2(Map<String, String> params) {
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /** getRequestParamMap */
    public Map<String, String> a() {
        return params;
    }
}
