/*
 * Toggles the chat peer's IM blacklist entry through TIMFriendshipManager when the blacklist
 * dialog is confirmed. The button label is the only state consulted: forbid means add, and any
 * other text means delete. The callbacks rewrite the label after a successful call.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.DialogInterface;

import com.hktbay.myshow.R;
import com.tencent.imsdk.TIMFriendshipManager;

import java.util.ArrayList;

final class BlacklistDialogListener implements DialogInterface.OnClickListener {

	private ChatActivity activity;
	BlacklistDialogListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if( activity.blacklistButton.getText().toString().equals(activity.getString(R.string.forbid))  ) {
			String peerId = activity.userName;
			// The SDK calls take a list of identifiers, and here the list always holds just the
			// activity's userName.
			ArrayList<String> list = new ArrayList<>();
			list.add(peerId);
			AddBlackListCallback callback = new AddBlackListCallback(activity);
			TIMFriendshipManager.getInstance().addBlackList(list, callback);
		} else {
			String peerId = activity.userName;
			ArrayList<String> list = new ArrayList<>();
			list.add(peerId);
			RemoveBlackListCallback callback = new RemoveBlackListCallback(activity);
			TIMFriendshipManager.getInstance().deleteBlackList(list, callback);
		}
	}
}
