/*
 * EditText for text fields that checks itself through an EditTextValidator and strips mask
 * separators from its value. setValidator picks the test, validate runs it and shows any error,
 * and getTestErrorString returns the message from that last run.
 */
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * A text field of a payment form. Its mask (e.g. "#### #### #### ####") shows where separators go;
 * the value handed on is the text without them.
 */
public class FormEdit extends EditText {

    private final EditTextValidator validator;
    private int formType;
    private String mask;

    public FormEdit(Context context) {
        super(context);
        validator = new EditTextValidator(this, null, context);
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public int getFormType() {
        return formType;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Passes no pattern, so with TEST_REGEXP no check runs; the date and card tests still work.
     */
    public void setValidator(int testType, String errorMessage) {
        validator.setTest(testType, errorMessage, null);
    }

    public void setValidator(int testType, String errorMessage, String regex) {
        validator.setTest(testType, errorMessage, regex);
    }

    public boolean validate() {
        return validator.validate();
    }

    /** The message of the last failed check. */
    public String getTestErrorString() {
        return validator.getLastError();
    }

    public String getValue() {
        String text = getText().toString();
        if (mask == null) {
            return text;
        }
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A character is dropped when it occurs in the mask and is neither '#' nor a letter or
            // digit. With mask "#### ####", the text "1234 5678" gives "12345678"; characters that
            // are not in the mask are kept.
            boolean separator = c != '#' && mask.indexOf(c) >= 0 && !Character.isLetterOrDigit(c);
            if (!separator) {
                value.append(c);
            }
        }
        return value.toString();
    }
}
