/*
 * An empty final class in the paypal package that declares no constants.
 */
package com.lordenia.liveabroad.paypal;

public final class PaypalConstants {
}
