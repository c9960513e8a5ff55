/*
 * Runnable that re-enables the btn_video view inside the given ChatInput when run.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.hktbay.myshow.R;

final class EnableVideoButtonTask implements Runnable {
	
	private ChatInput input;
	
	EnableVideoButtonTask(ChatInput input) {
		this.input = input;
	}
	
	@Override
	public final void run() {
		input.findViewById(R.id.btn_video).setEnabled(true);
	}
}
