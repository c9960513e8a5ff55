/*
 * Callback through which the payment web view client reports each finished page of the payment
 * flow.
 */
package com.paytm.pgsdk.easypay.gesture;

/**
 * Told by the payment web view client each time a page of the payment flow has finished loading.
 */
public interface PageLoadListener {
    void onPageLoaded(String url);
}
