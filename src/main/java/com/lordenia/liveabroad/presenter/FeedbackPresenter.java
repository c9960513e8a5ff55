/*
 * Runs a one-to-one feedback chat with the customer-service account over the Tencent IM SDK. The
 * constructor looks up the service user's id, nickname and avatar, opens the C2C conversation, and
 * registers for incoming messages until detachView. Text messages and uploaded images both go
 * through sendFeedback, which wraps a FeedBackContent in a custom IM element and shows it in the
 * view before delivery finishes. SendMessageCallback, ImageUploadCallback and
 * HistoryMessagesCallback carry the asynchronous results back. parseFeedback turns an IM message
 * that holds a custom element back into a FeedbackMessage.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.FeedBackContent;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.FeedbackCallback;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

public final class FeedbackPresenter
		extends BasePresenter<FeedbackCallback>
		implements TIMMessageListener {

	/**
	 * Starts true and is set false by HistoryMessagesCallback when a page comes back empty;
	 * nothing shown sets it back.
	 */
	boolean hasMoreHistory = true;
	private String peerNickName;
	private String peerAvatar;
	private int peerUserId;
	private TIMConversation conversation;

	public FeedbackPresenter(FeedbackCallback iView, Context mContext) {
		super(iView, mContext);
		// The peer's identity is captured once, at construction.
		peerUserId = AppStatus.getInstance().getDeviceTokenStore().getServiceUserId();
		peerNickName = AppStatus.getInstance().getDeviceTokenStore().getServiceNickName();
		peerAvatar = AppStatus.getInstance().getDeviceTokenStore().getServiceAvatar();
		conversation = TIMManager
				.getInstance()
				.getConversation(
						TIMConversationType.C2C,
						String.valueOf(peerUserId)
				);
		TIMManager.getInstance().addMessageListener(this);
	}

	public void sendText(String text) {
		sendFeedback(text, "", "");
	}

	/**
	 * An image message carries the uploaded URL for the peer; the local path is kept only on the
	 * FeedbackMessage for display, not in the sent JSON.
	 */
	public void sendImage(String url, String path) {
		sendFeedback("", url, path);
	}

	public void loadHistory(TIMMessage oldMessage) {
		// Requests up to 20 messages older than oldMessage, so passing the earliest message shown
		// pages backwards.
		conversation.getMessage(20, oldMessage, new HistoryMessagesCallback(this));
	}

	public void uploadImage(String path) {
		// Uploads the file at path; on success, ImageUploadCallback sends an image feedback with
		// the returned URL.
		model.upload(
				107,
				"feedbackImg",
				null,
				path,
				new ImageUploadCallback(this, path)
		);
	}

	public boolean getHasMoreHistory() {
		return hasMoreHistory;
	}

	private void sendFeedback(
			String content,
			String image,
			String imagePath
	) {
		// FeedBackContent becomes the JSON payload, while the FeedbackMessage wrapper also holds
		// the local image path and the IM message for the view.
		FeedBackContent feedBackContent = new FeedBackContent();
		FeedbackMessage feedback = new FeedbackMessage();
		feedback.setImagePath(imagePath);
		feedBackContent.setIm_custom_type(14);
		feedBackContent.setContent(content);
		feedBackContent.setImage(image);
		feedBackContent.setAppId(AppStatus.statusOnline);
		// Platform, version and the channel from the UMENG_CHANNEL manifest meta-data identify the
		// sending app build.
		feedBackContent.setPlatform(1);
		feedBackContent.setVersion(CommonUtils.getVersionName(context));
		feedBackContent.setChannel(
				ChannelUtils.getMetaData(context, "UMENG_CHANNEL")
		);
		feedBackContent.setIm_custom_nickfrom(
				AppStatus.getInstance().getDataManager().getNickName()
		);
		feedBackContent.setIm_custom_imagefrom(
				AppStatus.getInstance().getDataManager().getAvatar()
		);
		feedBackContent.setIm_custom_idfrom(
				AppStatus.getInstance().getDataManager().getUserId()
		);
		feedBackContent.setIm_custom_nickto(peerNickName);
		feedBackContent.setIm_custom_imageto(peerAvatar);
		feedBackContent.setIm_custom_idto(peerUserId);
		feedback.setContent(feedBackContent);
		String jsonStr = JSON.toJSONString(feedBackContent);
		TIMMessage message = new TIMMessage();
		TIMTextElem textElem = new TIMTextElem();

		TIMCustomElem elem = new TIMCustomElem();

		// getBytes uses the platform default charset, the same one new String uses in
		// parseFeedback.
		elem.setData(jsonStr.getBytes());

		// The text element is added empty, before the custom one; readers find the payload by
		// searching for the custom element.
		message.addElement(textElem);
		message.addElement(elem);

		// The message is shown at once, and SendMessageCallback later updates the same
		// FeedbackMessage on success or failure.
		conversation.sendMessage(message, new SendMessageCallback(this, feedback, message));
		if (view != null) {
			feedback.setMessage(message);
			view.onFeedbackUpdated(feedback);
		}


	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		// Only the first message of each batch is examined, and only when its sender is the
		// service account.
		if (msgs == null || msgs.size() <= 0) {
			return false;
		}
		TIMMessage message = msgs.get(0);
		String sender = message.getSender();
		if (!sender.equals(String.valueOf(peerUserId))) {
			return false;
		}
		if (view != null) {
			FeedbackMessage md = parseFeedback(message);
			if (md != null) {
				view.onFeedbackUpdated(md);
			}
		}
		// Returning false lets the SDK pass the messages on to other registered listeners.
		return false;
	}

	static FeedbackMessage parseFeedback(TIMMessage message) {
		// Returns a wrapper for the first custom element found, or null when there is none; any
		// further custom elements are ignored.
		if (message.getElementCount() > 0) {
			for (int i = 0; i < message.getElementCount(); i++) {
				TIMElem elem = message.getElement(i);
				if (elem instanceof TIMCustomElem) {
					String data = new String(((TIMCustomElem) elem).getData());
					FeedBackContent content = JSON.parseObject(
							data,
							FeedBackContent.class
					);
					FeedbackMessage feedback = new FeedbackMessage();
					feedback.setContent(content);
					feedback.setMessage(message);
					feedback.setShowTime(message);
					return feedback;
				}
			}
		}
		return null;
	}

	@Override
	public void detachView() {
		super.detachView();
		// Removing the listener ends the onNewMessages callbacks that began in the constructor.
		TIMManager.getInstance().removeMessageListener(this);
	}
}
