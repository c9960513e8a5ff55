/*
 * An EditTextPreference whose dialog accepts input only after a validator approves it. Each
 * constructor builds an EditTextValidator from the XML attributes around the preference's own
 * EditText. showDialog replaces the positive button's click handler and the field's editor action
 * with one ValidationListener, so OK or the keyboard action runs validation instead of closing the
 * dialog directly.
 */
package com.brivetor.android.sdk.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class ValidatingEditTextPreference extends EditTextPreference {
	InputValidator	validator;

	public ValidatingEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		validator = new EditTextValidator(getEditText(), attrs, context);
	}

	public ValidatingEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		validator = new EditTextValidator(getEditText(), attrs, context);
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		if (super.getDialog() instanceof AlertDialog) {
			AlertDialog dialog = (AlertDialog) super.getDialog();
			// Integer.MIN_VALUE marks that the parent's bottom padding could not be read, for
			// example when the parent is not a LinearLayout, and tells ValidationListener to leave
			// the padding alone.
			int padding = Integer.MIN_VALUE;
			try {
				padding = ((LinearLayout) getEditText().getParent()).getPaddingBottom();
			} catch (Exception ex){}
			// The button exists only once super.showDialog has built the dialog, and setting a new
			// listener replaces the default dismiss-on-click.
			Button b = dialog.getButton(Dialog.BUTTON_POSITIVE);
			ValidationListener validationListener = new ValidationListener(this, padding, dialog);
			b.setOnClickListener(validationListener);
			getEditText().setOnEditorActionListener(validationListener);
		}
	}
}
