// Stand-in for Braintree's ErrorWithResponse (a gateway error with a status code and field errors)
// (the Braintree SDK is not served; see com.braintreepayments.api.b_2).
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class ErrorWithResponse extends Exception {

    private final int statusCode;
    private final List<d> fieldErrors = new ArrayList<>();

    /**
     * Takes the message as is; Braintree's constructor parses a JSON error body into message and
     * field errors.
     */
    public ErrorWithResponse(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /** getStatusCode */
    public int a() {
        return statusCode;
    }

    /** getFieldErrors */
    public List<d> b() {
        return fieldErrors;
    }

    /** errorFor(field): the error for that field, or null */
    public d c(String field) {
        for (d error : fieldErrors) {
            if (error.getField() != null && error.getField().equals(field)) {
                return error;
            }
        }
        return null;
    }

    public ErrorWithResponse addFieldError(d error) {
        fieldErrors.add(error);
        return this;
    }
}
