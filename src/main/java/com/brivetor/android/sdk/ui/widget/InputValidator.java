/*
 * Contract for a field check that returns true on a pass and shows its own error otherwise.
 */
package com.brivetor.android.sdk.ui.widget;

/** Checks a field and shows its error when the check fails. */
public interface InputValidator {

    boolean validate();
}
