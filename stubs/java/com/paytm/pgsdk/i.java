// Stand-in for the Paytm PG SDK's PaytmPaymentTransactionCallback, reached under the obfuscated name
// com.paytm.pgsdk.i (the Paytm PG SDK is not served; see com.paytm.pgsdk.h).
package com.paytm.pgsdk;

import android.os.Bundle;

public interface i {
    /** networkNotAvailable */
    void a();

    /** onTransactionResponse(response) */
    void a(Bundle response);

    /** clientAuthenticationFailed(message) */
    void a(String message);

    /** onBackPressedCancelTransaction */
    void b();

    /** someUIErrorOccurred(message) */
    void b(String message);

    /** onTransactionCancel */
    void c();

    /** onErrorLoadingWebPage(url) */
    void c(String url);
}
