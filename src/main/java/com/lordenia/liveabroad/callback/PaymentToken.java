/*
 * Token type whose getId always returns null and whose text form prints null fields.
 */
package com.lordenia.liveabroad.callback;

public class PaymentToken {

	public String getId() {
		return null;
	}


	@Override
	public String toString() {
		return String.format("Token [id=%s, card=%s]", null, null);
	}

}
