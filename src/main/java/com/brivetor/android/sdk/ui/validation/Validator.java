/*
 * Base of field checks: a subclass decides validity from the EditText, and the message passed to
 * the constructor is what the caller shows on failure.
 */
package com.brivetor.android.sdk.ui.validation;

import android.widget.EditText;

/** A check of a text field's content, with the message shown when it fails. */
public abstract class Validator {

    protected final String errorMessage;

    public Validator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(EditText editText);
}
