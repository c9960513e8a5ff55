/*
 * Handles the reply to RechargePresenter.loadBankList. On success it parses the "bankList" array
 * into CodapayBank objects and passes them to the presenter's view. On failure it shows the error
 * message through the presenter.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.CodapayBank;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class BankListCallback2 implements OkGoCallback {
	private RechargePresenter presenter;
	BankListCallback2(RechargePresenter rechargePresenter){
		presenter = rechargePresenter;
	}
	@Override
	public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int t, Object msg) {
		List<CodapayBank> banks = JSON.parseArray(jsonObject.optString("bankList"), CodapayBank.class);
		// The view is null once the presenter is detached, so a reply that arrives late is
		// dropped.
		if (presenter.view != null){
			presenter.view.onBanksLoaded(banks);
		}
	}

	@Override
	public final void okGoError(int code, String msg, int apiAddr) {
		presenter.showError(msg);
	}
}
