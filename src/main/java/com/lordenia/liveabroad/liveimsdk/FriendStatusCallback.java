package com.lordenia.liveabroad.liveimsdk;

import com.hktbay.myshow.R;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;

import java.util.List;

/**
 * Sets the blacklist button label from a fetched list: if the peer is in it, the button offers
 * cancel.
 */
final class FriendStatusCallback implements TIMValueCallBack {
	private ChatActivity activity;
	FriendStatusCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object data) {
		List<TIMFriend> friends = (List<TIMFriend>)data;
		final String peerId = activity.userName;
		// Stops at the first match; if the peer is absent the label is left as it was.
		// activity.userName must not be null.
		for( int i = 0; i < friends.size(); ++i ) {
			if( peerId.equals( friends.get(i).getIdentifier() ) ) {
				activity.blacklistButton.setText(activity.getString(R.string.forbid_cancel));
				break;
			}
		}
	}

	@Override
	public final void onError(int code, String desc) {			}
}
