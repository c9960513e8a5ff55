/*
 * Handles the server's answer to CallPresenter.sendReply. A type-1 reply stores the returned EMQ
 * credentials on the shared callParam and opens signalling. Any other reply type cancels the chat
 * record and stops the call screen.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.TrtcRoomCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class CallReplyCallback implements OkGoCallback {
	private CallPresenter callPresenter;
	private int replyType;

	CallReplyCallback(CallPresenter presenter, int replyType) {
		callPresenter = presenter;
		this.replyType = replyType;
	}

	@Override
	public void okGoSuccess(JSONObject json, Call call, Response response, int id, Object extra) {
		StringBuilder sb = new StringBuilder();
		sb.append("makeCall-reply=")
				.append(replyType);
		if (replyType == 1) {
			// optString with a default keeps absent keys from throwing, and the credentials are
			// written before requestCall runs.
			callPresenter.callParam.setEmqUserName(json.optString("emqUserName", ""));
			callPresenter.callParam.setEmqPassword(json.optString("emqPassword", ""));

			callPresenter.requestCall();
		} else {
			callPresenter.chatRecord.cancelChat(callPresenter.callParam);
			if (callPresenter.view != null) {
				((TrtcRoomCallback) callPresenter.view).onStop2();
			}
		}


	}

	@Override
	public void okGoError(int code, String error, int id) {
		callPresenter.showError(error);
		// On failure only type 2 closes the screen; a failed type-1 reply leaves the screen open
		// after the error is shown.
		if (replyType == 2) {
			if (callPresenter.view != null) {
				((TrtcRoomCallback) callPresenter.view).onStop2();
			}
		}
	}




}
