/*
 * View callback that adds one method for receiving an error as text.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.base.PresenterView;

public interface ErrorMessageCallback<T> extends PresenterView<T> {
    void onError(String error);
}
