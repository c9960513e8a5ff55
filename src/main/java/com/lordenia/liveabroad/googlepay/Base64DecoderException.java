/*
 * A checked exception that adds only a fixed serialVersionUID to Exception.
 */
package com.lordenia.liveabroad.googlepay;

public class Base64DecoderException extends Exception {
    private static final long serialVersionUID = 1L;
}
