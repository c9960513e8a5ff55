/*
 * EditText for date fields that checks itself through its own EditTextValidator. Until
 * setValidator is called, only the empty check applies.
 */
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.widget.EditText;

/** A date field of a payment form: theme 5 an expiry date (MM/YY), 8 a full date. */
public class FormDate extends EditText {

    private final EditTextValidator validator;
    private int formType;
    private String mask;

    public FormDate(Context context) {
        super(context);
        validator = new EditTextValidator(this, null, context);
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Sets a hint only when the field has none: the mask comes first, else theme 5 gives "MM/YY"
     * and any other theme gives "DD/MM/YYYY". setMask must be called before this for the mask to
     * be used.
     */
    public void setDateTheme(int theme) {
        if (getHint() == null || getHint().length() == 0) {
            setHint(mask != null ? mask : theme == 5 ? "MM/YY" : "DD/MM/YYYY");
        }
    }

    public void setValidator(int testType, String errorMessage, String regex) {
        validator.setTest(testType, errorMessage, regex);
    }

    public boolean validate() {
        return validator.validate();
    }

    public String getValue() {
        return getText().toString();
    }
}
