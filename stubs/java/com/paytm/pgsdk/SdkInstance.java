// Stand-in for the Paytm PG SDK's service singleton as the easypay web view client reads it
// (PaytmPGService.getService() and its order). The Paytm PG SDK is not served; the stand-in
// com.paytm.pgsdk.h puts the order of the transaction it starts here and clears it when it ends.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class SdkInstance {
    private static final SdkInstance INSTANCE = new SdkInstance();

    /** The order of the running transaction, or null. */
    public volatile Order config;

    public static SdkInstance getInstance() {
        return INSTANCE;
    }

    /** PaytmOrder: the order's request parameters (MID, ORDER_ID, CALLBACK_URL...). */
    public static final class Order {
        private final Map<String, String> params;

        public Order(Map<String, String> params) {
            this.params = new HashMap<>(params);
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
