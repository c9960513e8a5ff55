/*
 * Receives a page of history for ChatPresenter.loadMessages and hands it to the view.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.util.Log;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

final class HistoryMessageCallback implements TIMValueCallBack {
	private ChatPresenter presenter;
	
	HistoryMessageCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }
	
	@Override
	public final void onSuccess(Object data) {
        List<TIMMessage> timMessages = (List<TIMMessage>) data;
        // Cleared first on both paths so the next loadMessages call is accepted. When view is
        // null, after stopObserving, the page is dropped.
        presenter.loadingHistory = false;
        if (presenter.view != null) {
        	presenter.view.addMessages(timMessages);
        }
        new StringBuilder("timMessages size = ").append(timMessages.size());
    }
	
    @Override
	public final void onError(int code, String desc) {
    	presenter.loadingHistory = false;
        Log.e("ChatPresenter", "get message error" + desc);
    }
}
