/*
 * View contract for the payment screen: the base presenter view plus success and finish callbacks.
 */
package com.lordenia.liveabroad.paypal;

import com.lordenia.liveabroad.base.PresenterView;

public interface PaypalPaymentCallback<T> extends PresenterView<T> {
    void onPaySuccess();
    void onPayFinish();
}
