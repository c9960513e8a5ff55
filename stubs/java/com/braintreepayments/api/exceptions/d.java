// Stand-in for Braintree's BraintreeError (a field error, with nested field errors), reached under
// the obfuscated name com.braintreepayments.api.exceptions.d (the Braintree SDK is not served).
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class d {

    private final String field;
    private final String message;
    private final List<d> fieldErrors = new ArrayList<>();

    public d(String field, String message) {
        this.field = field;
        this.message = message;
    }

    public String getField() {
        return field;
    }

    /** getMessage */
    public String a() {
        return message;
    }

    /** errorFor(field): the nested error for that field, or null */
    public d a(String field) {
        for (d error : fieldErrors) {
            if (error.field != null && error.field.equals(field)) {
                return error;
            }
        }
        return null;
    }

    public d addFieldError(d error) {
        fieldErrors.add(error);
        return this;
    }
}
