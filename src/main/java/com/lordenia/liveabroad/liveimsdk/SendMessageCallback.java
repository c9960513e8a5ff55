/*
 * Reports the outcome of one ChatPresenter.sendMessage call back to the view.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

final class SendMessageCallback implements TIMValueCallBack {
	
	private ChatPresenter presenter;
	private TIMMessage message;
	
	SendMessageCallback(ChatPresenter presenter, TIMMessage message) {
		this.presenter = presenter;
		this.message = message;
	}
	
    @Override
	public final void onSuccess(Object data) {
        TIMMessage timReturnMessage = (TIMMessage) data;
        // The null notification reaches every observing presenter, and each passes it on as
        // addMessage(null).
        MessageNotifier.getInstance().notifyMessage((TIMMessage) null);
        if (presenter.view != null) {
            presenter.view.updateMessage(timReturnMessage);
        }
    }

    @Override
	public final void onError(int code, String desc) {
    	// The SDK gives no message on failure, so the message kept from the constructor is passed
    	// along with the error code.
    	if (presenter.view != null) {
    		presenter.view.insertMessage(code, message);
        }
    }
}
