// Stand-in for the Paytm PG SDK's JavaScript interface "HTMLOUT": the callback page calls
// processResponse with its response value, which goes to the listener. The Paytm PG SDK is not served.
package com.paytm.pgsdk;

import android.webkit.JavascriptInterface;

public class ResponseBridge {
    private final PaymentListener listener;

    public ResponseBridge(PaymentListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void processResponse(String response) {
        listener.onResponse(response);
    }
}
