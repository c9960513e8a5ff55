/*
 * Bridges an image upload to the feedback chat. On success it reads the "url" field and sends an
 * image feedback with that URL and the original local path. On failure it only shows the error, so
 * no message is sent.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ImageUploadCallback implements OkGoCallback {
	private FeedbackPresenter presenter;
	private String imagePath;

	ImageUploadCallback(FeedbackPresenter presenter, String imagePath) {
		this.presenter = presenter;
		this.imagePath = imagePath;
	}

	@Override
	public void okGoSuccess(JSONObject json, Call call, Response response, int id, Object extra) {
		String imageUrl = json.optString("url", "");
		presenter.sendImage(imageUrl, imagePath);
	}

	@Override
	public void okGoError(int code, String error, int id) {
		presenter.showError(error);
	}

}
