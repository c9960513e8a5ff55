/*
 * Shared handler for the positive button and the editor action of a ValidatingEditTextPreference
 * dialog; both routes call applyValidation. It clears the old error and asks the preference's
 * validator. On success it dismisses the dialog and hands BUTTON_POSITIVE to the preference's
 * onClick so the entered value is applied; on failure the dialog stays open and the field's parent
 * grows its bottom padding.
 */
package com.brivetor.android.sdk.ui.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ValidationListener implements View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Bottom padding read when the dialog opened, or Integer.MIN_VALUE when unknown.
	 */
	private final int			originalPaddingBottom;
	private final AlertDialog	dialog;
	final ValidatingEditTextPreference		preference;

	ValidationListener(ValidatingEditTextPreference preference, int originalPaddingBottom, AlertDialog dialog) {
		this.preference = preference;
		this.originalPaddingBottom = originalPaddingBottom;
		this.dialog = dialog;
	}

	public final void applyValidation() {
		preference.getEditText().setError(null);
		if (preference.validator.validate()) {
			dialog.dismiss();
			preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			if (originalPaddingBottom != Integer.MIN_VALUE) {
				LinearLayout parent = (LinearLayout) preference.getEditText().getParent();
				if (originalPaddingBottom == parent.getPaddingBottom()) {
					parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(),
									  originalPaddingBottom);
				}
			}
		} else {
			if (originalPaddingBottom != Integer.MIN_VALUE) {
				LinearLayout parent = (LinearLayout) preference.getEditText().getParent();
				// Padding grows only while it still equals the original, so repeated failures do
				// not keep adding space: with padding 10 and a field 100 high, the first failure
				// sets 10 + 105 = 115, and later failures see 115 and skip.
				if (originalPaddingBottom == parent.getPaddingBottom()) {
					parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(),
									  (int) (parent.getPaddingBottom() + 1.05 * preference.getEditText().getHeight()));
				}
			}
		}
	}

	@Override
	public final void onClick(View view) {
		applyValidation();
	}

	@Override
	public final boolean onEditorAction(TextView v, int key, KeyEvent kv) {
		applyValidation();
		// Returning true reports the action as handled, so the default editor action does not also
		// run.
		return true;
	}
}
