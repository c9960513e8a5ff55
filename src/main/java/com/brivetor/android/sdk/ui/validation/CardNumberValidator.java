/*
 * Checks card numbers with the Luhn checksum, as a Validator that reads an EditText's text and
 * turns any parsing failure into an invalid result.
 */
package com.brivetor.android.sdk.ui.validation;

import android.widget.EditText;

public class CardNumberValidator extends Validator {

    public CardNumberValidator(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Walks from the rightmost digit, doubling every second one and subtracting 9 from doubled
     * values above 9, so for "18" the 8 stays, the 1 becomes 2, and the sum 10 passes; an empty
     * string sums to 0 and also passes.
     */
    public static boolean isValidLuhn(String number) {
        int sum = 0;
        boolean alternate = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            // A non-digit character such as a space or dash makes parseInt throw, which isValid
            // catches and reports as false.
            int digit = Integer.parseInt(number.substring(i, i + 1));

            if (alternate) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }

            alternate = !alternate;
            sum += digit;
        }

        return sum % 10 == 0;
    }

    @Override
    public boolean isValid(EditText editText) {
        try {
            return isValidLuhn(editText.getText().toString());
        } catch (Exception e) {
            return false;
        }
    }

}
