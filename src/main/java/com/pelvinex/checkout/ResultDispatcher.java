/*
 * Runnable that, when run, hands one parsed result to the events listener in the receiver host's
 * configuration, on the thread that runs it.
 */
package com.pelvinex.checkout;

/**
 * Passes the checkout result to the configured event listener.
 */
final class ResultDispatcher implements Runnable {
    private PaymentResultReceiver receiver;
    private CheckoutResult result;

    ResultDispatcher(PaymentResultReceiver receiver, CheckoutResult result) {
        this.receiver = receiver;
        this.result = result;
    }

    @Override
    public final void run() {
        receiver.host.config.getEvents().onCheckoutResult(result);
    }

}
