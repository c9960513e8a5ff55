/*
 * An IM SDK value callback that ignores a successful result and, on error, only formats the error
 * description into a local string.
 */
package com.lordenia.liveabroad.presenter;

import com.tencent.imsdk.TIMValueCallBack;

final class ErrorLogCallback implements TIMValueCallBack {
	private UrlCallback urlCallback;

	ErrorLogCallback(UrlCallback urlCallback) {
		this.urlCallback = urlCallback;
	}

	@Override
	public final void onError(int code, String desc) {
		new StringBuilder("error:").append(desc);
	}

	@Override
	public final void onSuccess(Object result) {}
}
