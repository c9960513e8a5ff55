/*
 * Empty final class with no fields, methods or constructors declared in it.
 */
package com.lordenia.liveabroad.callback;

public final class ErrorMessageContract {
}
