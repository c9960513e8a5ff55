/*
 * Runnable that re-enables the btn_audio view inside the given ChatInput when run.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.hktbay.myshow.R;

final class EnableAudioButtonTask implements Runnable {
	
	private ChatInput input;
	
	EnableAudioButtonTask(ChatInput input) {
		this.input = input;
	}
	
	@Override
	public final void run() {
		input.findViewById(R.id.btn_audio).setEnabled(true);
	}
}
