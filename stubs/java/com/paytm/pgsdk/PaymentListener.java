// Stand-in for the Paytm PG SDK's listener behind its JavaScript bridge (the PG web view gets the
// transaction response that the callback page hands over). The Paytm PG SDK is not served.
package com.paytm.pgsdk;

public interface PaymentListener {
    /** The callback page's response value (the transaction's response parameters as JSON). */
    void onResponse(String response);
}
