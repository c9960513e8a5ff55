/*
 * Holds the launcher as the ServiceCallback that startLoaderService attaches to the loader
 * service.
 */
package com.paytm.pgsdk.easypay.assist;

import com.paytm.pgsdk.easypay.utils.ServiceCallback;

final class LoaderCallbackHandler implements ServiceCallback {
    private PaymentLauncher owner;

    LoaderCallbackHandler(final PaymentLauncher owner) {
        this.owner = owner;
    }
}
