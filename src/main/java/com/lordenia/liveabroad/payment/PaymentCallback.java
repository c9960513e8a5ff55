/*
 * Notifies VisaCheckoutPayment's caller when a result reads payment.success.
 */
package com.lordenia.liveabroad.payment;

public interface PaymentCallback{
        void success();
    }
