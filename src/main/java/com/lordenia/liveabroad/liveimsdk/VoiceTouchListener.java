/*
 * Records press and release on the voice button in ChatInput.voicePressed and refreshes the voice
 * panel after each change.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.view.MotionEvent;
import android.view.View;

final class VoiceTouchListener implements View.OnTouchListener {
	
	private ChatInput input;
	
	VoiceTouchListener(ChatInput input) {
		this.input = input;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			input.voicePressed = true;
			ChatInput.updateVoicePanel(input);
			break;

		case MotionEvent.ACTION_UP:
			input.voicePressed = false;
			ChatInput.updateVoicePanel(input);
			break;
		}
		// Consuming every event keeps the up event arriving after the down. Other actions leave
		// the state alone.
		return true;
	}
}
