/*
 * An empty checked exception that adds nothing to Exception.
 */
package com.lordenia.liveabroad.googlepay;

public class IabException extends Exception {}
