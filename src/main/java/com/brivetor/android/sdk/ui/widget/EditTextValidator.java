/*
 * Validates one EditText and shows the result through its setError. The test comes from XML
 * attributes read in the constructor or from setTest. validator() builds a fresh Validator on
 * every validate() call, so a later setTest takes effect at once. validate() handles an empty
 * field first, otherwise runs the built check, and keeps any failure in lastError until the next
 * call.
 */
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivetor.android.sdk.constant.LocaleStrings;
import com.brivetor.android.sdk.ui.validation.CardNumberValidator;
import com.brivetor.android.sdk.ui.validation.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The check of one EditText. Test types: 0 the text matches a regular expression, 14 a date (the
 * pattern, else MM/yy), 16 a card number (Luhn), anything else no check. An empty field fails unless
 * empty is allowed. From XML the attributes testType, testErrorString, customRegexp, emptyAllowed
 * are read (any namespace).
 */
public class EditTextValidator implements InputValidator {

    public static final int TEST_REGEXP = 0;
    public static final int TEST_DATE = 14;
    public static final int TEST_CREDITCARD = 16;

    private final EditText editText;
    private final Context context;
    /**
     * -1 matches no case in validator(), so a field with no test gets only the empty check.
     */
    private int testType = -1;
    private String errorString;
    private String pattern;
    private boolean emptyAllowed;
    private String lastError;

    public EditTextValidator(EditText editText, AttributeSet attrs, Context context) {
        this.editText = editText;
        this.context = context;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                if ("testType".equals(name)) {
                    // A non-numeric value makes parseInt throw NumberFormatException out of the
                    // constructor.
                    testType = Integer.parseInt(value);
                } else if ("testErrorString".equals(name)) {
                    errorString = value;
                } else if ("customRegexp".equals(name)) {
                    pattern = value;
                } else if ("emptyAllowed".equals(name)) {
                    // parseBoolean is true only for "true" in any case; any other text gives
                    // false.
                    emptyAllowed = Boolean.parseBoolean(value);
                }
            }
        }
    }

    /**
     * Replaces type, message and pattern together. A null pattern turns a regexp test into no
     * check and makes a date test use MM/yy.
     */
    public void setTest(int testType, String errorString, String pattern) {
        this.testType = testType;
        this.errorString = errorString;
        this.pattern = pattern;
    }

    public void setEmptyAllowed(boolean emptyAllowed) {
        this.emptyAllowed = emptyAllowed;
    }

    /** The message of the last failed check, or null. */
    public String getLastError() {
        return lastError;
    }

    private Validator validator() {
        // A null or empty errorString falls back to "Invalid value".
        String message = TextUtils.isEmpty(errorString) ? "Invalid value" : errorString;
        switch (testType) {
            case TEST_REGEXP:
                // Without a pattern, a regexp test is skipped rather than failing every input.
                if (TextUtils.isEmpty(pattern)) {
                    return null;
                }
                return new Validator(message) {
                    @Override
                    public boolean isValid(EditText edit) {
                        // String.matches needs the whole text to match: pattern \d+ accepts "123"
                        // but not "12a".
                        return edit.getText().toString().matches(pattern);
                    }
                };
            case TEST_DATE:
                return new Validator(message) {
                    @Override
                    public boolean isValid(EditText edit) {
                        String text = edit.getText().toString();
                        if (!TextUtils.isEmpty(pattern)) {
                            return text.matches(pattern);
                        }
                        // First comes a shape check of one or two digits, a slash and two digits,
                        // so "3/27" and "12/27" pass and "12/2027" fails. Strict parsing then
                        // rejects an impossible month such as 13.
                        if (!text.matches("\\d{1,2}/\\d{2}")) {
                            return false;
                        }
                        SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.US);
                        format.setLenient(false);
                        try {
                            format.parse(text);
                            return true;
                        } catch (ParseException e) {
                            return false;
                        }
                    }
                };
            case TEST_CREDITCARD:
                return new CardNumberValidator(message);
            default:
                return null;
        }
    }

    @Override
    public boolean validate() {
        // Cleared first so that a pass leaves getLastError null.
        lastError = null;
        if (editText.getText().length() == 0) {
            if (emptyAllowed) {
                return true;
            }
            // An empty field fails with the localized REQUIRED text in the device language, not
            // with errorString.
            lastError = LocaleStrings.get(context, "REQUIRED", Locale.getDefault().getLanguage());
        } else {
            Validator validator = validator();
            if (validator != null && !validator.isValid(editText)) {
                lastError = validator.getMessage();
            }
        }
        // setError(null) clears an earlier error, so the field always shows the latest result.
        editText.setError(lastError);
        return lastError == null;
    }
}
