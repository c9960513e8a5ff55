/*
 * Fetches the bank list from the server and hands it to the attached view. loadBankList starts a
 * request with this presenter as the callback. okGoSuccess parses the "bankList" field with
 * fastjson into CodapayBank objects, and okGoError passes the message to showError.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.CodapayBankCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BankListPresenter
		extends BasePresenter<CodapayBankCallback>
		implements OkGoCallback {

	public BankListPresenter(CodapayBankCallback iView, Context mContext) {
		super(iView, mContext);
	}

	public void loadBankList() {
		model.request(8019, null, false, this);
	}

	@Override
	public void okGoSuccess(JSONObject json, Call call, Response response, int id, Object extra) {
		// The list arrives as a JSON array encoded inside a string field, so it is read with
		// optString and then parsed separately.
		List<CodapayBank> list = JSON.parseArray(
				json.optString("bankList"),
				CodapayBank.class
		);
		if (view != null) {
			view.onBanksLoaded(list);
		}
	}

	@Override
	public void okGoError(int code, String error, int id) {
		showError(error);
	}
}
