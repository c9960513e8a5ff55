/*
 * Dialog button handler whose click does nothing, so any dismissal comes from the dialog itself.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.DialogInterface;

final class DefaultDialogClickListener implements DialogInterface.OnClickListener {

	private ChatActivity activity;
	DefaultDialogClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
