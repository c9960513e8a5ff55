/*
 * Reports the outcome of sending one feedback message. On success the FeedbackMessage takes the
 * message object returned by the SDK and goes to onFeedbackLoaded. On error it keeps the locally
 * built message and goes to onFeedbackSent. Both paths do nothing once the view has detached.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.callback.FeedbackCallback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

final class SendMessageCallback implements TIMValueCallBack {
	private FeedbackMessage feedback;
	private TIMMessage originalMessage;
	private FeedbackPresenter presenter;

	SendMessageCallback(
			FeedbackPresenter presenter,
			FeedbackMessage feedback,
			TIMMessage message
	) {
		this.presenter = presenter;
		this.feedback = feedback;
		originalMessage = message;
	}

	@Override
	public void onSuccess(Object msgs) {
		TIMMessage message = (TIMMessage) msgs;
		if (presenter.view != null) {
			feedback.setMessage(message);
			((FeedbackCallback) presenter.view).onFeedbackLoaded(feedback);
		}
	}

	@Override
	public void onError(int code, String desc) {
		if (presenter.view != null) {
			feedback.setMessage(originalMessage);
			((FeedbackCallback) presenter.view).onFeedbackSent(feedback);
		}
	}
}
