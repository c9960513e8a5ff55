/*
 * Switches ChatInput to TEXT mode whenever the input field gains focus; losing focus changes
 * nothing.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {

	private ChatInput input;
	
	InputFocusListener(ChatInput input) {
		this.input = input;
	}
	
	@Override
	public final void onFocusChange(final View view, final boolean focused) {
		if (focused) {
			input.switchInputMode(ChatConstants.TEXT);
		}
	}
}
