/*
 * Handles the result of removing the chat peer from the IM blacklist. On success it shows a toast
 * and resets the button label to forbid. BlacklistDialogListener then adds the peer on its next
 * confirm.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.hktbay.myshow.R;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.List;

final class RemoveBlackListCallback implements TIMValueCallBack {
	private ChatActivity activity;
	RemoveBlackListCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object data) {
		List<TIMFriendResult> timFriendResults = (List<TIMFriendResult>) data;
		for(final TIMFriendResult result : timFriendResults) {
			new StringBuilder("addBlackList result: ").append(result.getIdentifier());
		}
		ChatActivity.showToast(activity,activity.getString(R.string.tip_set_success));
		activity.blacklistButton.setText(activity.getString(R.string.forbid));
	}

	/**
	 * A failure changes no UI, so the label stays forbid_cancel.
	 */
	@Override
	public final void onError(int code, String desc) {
		new StringBuilder("code = ").append(code).append(", desc = ").append(desc);
	}
}
