/*
 * Checks card details and passes valid ones to the openpay client created in the constructor,
 * together with a PaymentCallback that carries the send type, email and marker through to the
 * result. buildCardParam is meant to run first: it returns a filled CardPayload only when holder
 * name, number, expiry and CVV all pass, and otherwise shows one error and returns null.
 * submitPayment turns on loading before making the call.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.adapter.GenericMarker;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.CardPayload;
import com.lordenia.liveabroad.callback.RefreshCallback;

import java.util.ArrayList;
import java.util.List;

public final class CardPaymentPresenter extends BasePresenter<RefreshCallback> {

    /**
     * Package-private so that PaymentCallback can use it again to read the device session id.
     */
    mx.openpay.android.c openpay;

    public CardPaymentPresenter(RefreshCallback view, Context context) {
        super(view, context);
        openpay = new mx.openpay.android.c("YOUR_OPENPAY_MERCHANT_ID",
                "YOUR_OPENPAY_PUBLIC_KEY", Boolean.TRUE);
    }

    /**
     * cardParam is passed on unchecked, so the caller must not pass the null returned by a failed
     * buildCardParam.
     */
    public final void submitPayment(CardPayload cardParam, String email, int sendType, GenericMarker marker) {
        // The loading state is dismissed by each of PaymentCallback's branches.
        model.showLoading();
        openpay.a(cardParam, new PaymentCallback(this, sendType, email, marker));
    }

    public final CardPayload buildCardParam(String holderName, String cardNumber,
                                            Integer expMonth, Integer expYear, String cvv2) {
        CardPayload cardParam = new CardPayload();

        // Checks run in this order and stop at the first failure, so only one message is shown; a
        // name made only of spaces counts as empty.
        if (holderName == null || holderName.trim().length() <= 0) {
            showError("invalidate holder name");
            return null;
        }

        if (!isCardNumberValid(cardNumber)) {
            showError("invalidate card number");
            return null;
        }

        if (!isCardExpiryValid(expMonth, expYear)) {
            showError("invalidate expiry date");
            return null;
        }

        if (!isCvv2Valid(cvv2, cardNumber)) {
            showError("invalidate cvv2");
            return null;
        }

        cardParam.setHolderName(holderName);
        cardParam.setCardNumber(cardNumber);
        cardParam.setExpirationMonth(expMonth);
        cardParam.setExpirationYear(expYear);
        cardParam.setCvv2(cvv2);

        return cardParam;
    }

    // Card number with Luhn check and length check per card type
    private boolean isCardNumberValid(String cardNumber) {
        if (cardNumber == null || cardNumber.trim().length() == 0) {
            return false;
        }

        // Collect the digits of the number
        int[] digits;
        {
            char[] chars = cardNumber.toCharArray();
            List<Integer> integers = new ArrayList<>();

            // Non-digits are skipped, so "4111 1111 1111 1111" is checked as 16 digits; c - 0x30
            // turns an ASCII digit character into its value.
            for (char c : chars) {
                if (Character.isDigit(c)) {
                    int i = (int) c - 0x30;
                    integers.add(i);
                }
            }

            digits = new int[integers.size()];
            for (int i = 0; i < digits.length; i++) {
                digits[i] = integers.get(i);
            }
        }

        // Double every second digit from the right
        boolean alt = false;
        // Worked example for 79927398713. From the right, the digits become 3, 2, 7, 7 (8 doubled
        // to 16, then 1+6), 9, 6, 7, 4, 9, 9 (9 doubled to 18, then 1+8) and 7. They sum to 70,
        // which divides by 10, so the check passes.
        for (int i = digits.length - 1; i >= 0; i--) {
            if (alt) {
                // Double it
                digits[i] *= 2;
            }
            // Only doubled digits can exceed 9, since the others are single digits.
            if (digits[i] > 9) {
                // Add the individual digits of the number
                // (i.e. 12 becomes 3 and 14 becomes 5)
                digits[i] = (digits[i] / 10) + (digits[i] % 10);
            }
            alt = !alt;
        }

        // Sum all digits
        int sum = 0;
        for (int d : digits) {
            sum += d;
        }

        // If the total modulo 10 is equal 0 then the number is valid, if not, then
        // it is invalid.
        if (sum % 10 != 0) {
            return false;
        }

        // Additionally, it validates the length according to card type
        String clean = cardNumber.replaceAll("\\D", "");
        // Length is counted on the digits only, while the type is detected from the raw input.
        // Types other than the four named below pass with any length.
        mx.openpay.android.b.a_2 type = ChecksumTable.detectCardType(cardNumber);
        if (mx.openpay.android.b.a_2.AMEX.equals(type) && !(clean.length() == 15)) {
            return false;
        }
        if (mx.openpay.android.b.a_2.MASTERCARD.equals(type) && !(clean.length() == 16)) {
            return false;
        }
        if (mx.openpay.android.b.a_2.VISA.equals(type) && !(clean.length() == 16 || clean.length() == 13)) {
            return false;
        }
        if (mx.openpay.android.b.a_2.UNKNOWN.equals(type)) {
            return false;
        }

        return true;
    }

    private boolean isCardExpiryValid(Integer expMonth, Integer expYear) {
        return ChecksumTable.isCardExpiryValid(expMonth, expYear);
    }

    private boolean isCvv2Valid(String cvv2, String cardNumber) {
        return ChecksumTable.isValidCardNumber(cvv2, cardNumber);
    }
}
