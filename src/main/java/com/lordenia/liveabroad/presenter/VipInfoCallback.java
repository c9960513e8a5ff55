/*
 * Handles the reply to RechargePresenter.loadVipInfo. It wraps the whole JSON reply in a
 * BuyvipBean and passes it to the view only while the view is attached. On failure it shows the
 * server's error message through the presenter.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyvipBean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class VipInfoCallback implements OkGoCallback {
	private RechargePresenter presenter;
	VipInfoCallback(RechargePresenter rechargePresenter){
		presenter = rechargePresenter;
	}
	@Override
	public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int t, Object msg) {
		BuyvipBean buyVip = new BuyvipBean(jsonObject);
		if (presenter.view != null){
			presenter.view.onBuyVipLoaded(buyVip);
		}
	}

	@Override
	public final void okGoError(int code, String msg, int api) {
		presenter.showError(msg);
	}
}
