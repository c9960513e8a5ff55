/*
 * Turns a successful gift response into a visible SendGiftView and reacts when a gift is sent. The
 * dialog is built from the presenter's context, which must be a FragmentActivity or the cast
 * fails. It also uses the anchor view, anchor id, fragment manager, display mode and tag captured
 * when the request was made. onGiftSent notifies the room callback and closes the dialog.
 */
package com.lordenia.liveabroad.presenter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.callback.RoomDoneCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class GiftSendCallback implements OkGoCallback {
	private int anchorId;
	private int displayMode;
	private FragmentManager fragmentManager;
	private GiftPresenter presenter;
	private View anchorView;
	private String tag;

	GiftSendCallback(
			GiftPresenter presenter,
			View view,
			int anchorId,
			FragmentManager fragmentManager,
			int displayMode,
			String tag
	) {
		this.presenter = presenter;
		anchorView = view;
		this.anchorId = anchorId;
		this.fragmentManager = fragmentManager;
		this.displayMode = displayMode;
		this.tag = tag;
	}

	@Override
	public void okGoSuccess(JSONObject json, Call call, Response response, int id, Object
			extra) {
		// The raw response JSON is handed to the dialog, and this::onGiftSent serves as its send
		// listener.
		presenter.giftView = new SendGiftView(
				(FragmentActivity) presenter.context,
				anchorView,
				json,
				anchorId,
				fragmentManager,
				displayMode,
				tag,
				this::onGiftSent,
				0
		);
		presenter.giftView.show();
	}

	private void onGiftSent(GiftItem gift, int sum) {
		StringBuilder sb = new StringBuilder();
		sb.append("GiftSum:").append(sum).append("\n")
				.append(gift.toString());
		// Once the view has detached, both the onDone notice and the dismissal are skipped, so the
		// dialog stays open.
		if (presenter.view != null) {
			((RoomDoneCallback) presenter.view).onDone();
			presenter.giftView.dismiss();
		}
	}

	@Override
	public void okGoError(int code, String error, int id) {
		presenter.showError(error);
	}
}
