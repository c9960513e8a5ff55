package com.lordenia.liveabroad.callback;

import android.annotation.SuppressLint;

import com.google.api.client.util.Key;

/**
 * String.format here uses the default locale, so the padded digits follow that locale's digit
 * characters.
 */
@SuppressLint("DefaultLocale")
public class CardPayload {

	@Key("holder_name")
	private String holderName;

	@Key("expiration_year")
	private String expirationYear;

	@Key("expiration_month")
	private String expirationMonth;

	@Key("card_number")
	private String cardNumber;

	@Key("cvv2")
	private String cvv2;

	/**
	 * Set the card number
	 *
	 * @param cardNumber card number
	 */
	public CardPayload setCardNumber(String cardNumber) {
		// Stored as given, with no length or digit checks. Each setter returns this so calls can
		// chain.
		this.cardNumber = cardNumber;
		return this;
	}

	/**
	 * Set the card verification code
	 *
	 * @param cvv2 security code
	 */
	public CardPayload setCvv2(String cvv2) {
		this.cvv2 = cvv2;
		return this;
	}

	/**
	 * Set the expiration month
	 *
	 * @param expirationMonth expiration month
	 */
	public CardPayload setExpirationMonth(Integer expirationMonth) {
		// Stored as padded text, for example 3 becomes "03". A null month stays null.
		this.expirationMonth = formatTwoDigits(expirationMonth);
		return this;
	}

	/**
	 * Set the expiration year
	 *
	 * @param expirationYear expiration year
	 */
	public CardPayload setExpirationYear(Integer expirationYear) {
		// Padded the same way, so 7 becomes "07". Values wider than two digits, such as 123, are
		// kept whole.
		this.expirationYear = formatTwoDigits(expirationYear);
		return this;
	}

	/**
	 * Format a number into two digits. Ex. 8 to 08 and 15 to 15
	 *
	 * @param number number to format
	 * @return formatted number
	 */
	private static String formatTwoDigits(Integer number) {
		// A null input gives null rather than the text "null", so an unset field stays unset.
		if(number == null) {
			return null;
		}
		// A negative number keeps its sign, for example -5 becomes "-5".
		return String.format("%02d", number);
	}

	/**
	 * Set the card holder name
	 *
	 * @param name name as appears on the card.
	 */
	public CardPayload setHolderName(String name) {
		this.holderName = name;
		return this;
	}

	@Override
	public String toString() {
		return String.format("Card [creationDate=%s, id=%s, bankName=%s, allowsPayouts=%s, "
						+ "holderName=%s, expirationMonth=%s, expirationYear=%s, address=%s, cardNumber=%s, "
						+ "brand=%s, allowsCharges=%s, bankCode=%s, type=%s, cvv2=%s]", null, null, null,
				null, holderName, expirationMonth, expirationYear, null,
				cardNumber, null, null, null, null, cvv2);
	}
}
