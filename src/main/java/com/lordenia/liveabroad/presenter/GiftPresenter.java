/*
 * Shows the gift-sending dialog for an anchor. Each show method first issues request 3011 and lets
 * a callback build a SendGiftView from the response and store it in giftView. dismissGiftView
 * later closes that dialog.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.RoomDoneCallback;

/**
 * @func;礼物界面的presenter
 */

public final class GiftPresenter extends BasePresenter<RoomDoneCallback> {

	/**
	 * Null until GiftSendCallback stores a dialog after a successful response.
	 */
	SendGiftView giftView;

	public GiftPresenter(RoomDoneCallback callback, Context context) {
		super(callback, context);
	}

	public void showGiftDialog(
			View preView,
			int anochorId,
			FragmentManager fm,
			int type,
			String tag
	) {
		model.request(3011, null, true,
				new GiftSendCallback(this, preView, anochorId, fm, 8, tag));
	}

	public void showGiftDialogSimple(
			View preView,
			int anochorId,
			FragmentManager fm,
			int type
	) {
		model.request(3011, null, true,
				new GiftSendCallback2(this, preView, anochorId, fm, type));
	}

	public void dismissGiftView() {
		// Closes only a dialog that exists and is currently showing.
		if (giftView != null && giftView.isShowing()) {
			giftView.dismiss();
		}
	}
}
