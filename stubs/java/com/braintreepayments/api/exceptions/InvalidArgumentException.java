// Stand-in for Braintree's InvalidArgumentException (the Braintree SDK is not served; see
// com.braintreepayments.api.b_2).
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
