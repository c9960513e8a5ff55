/*
 * View callback that adds a single onComplete signal on top of PresenterView.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.base.PresenterView;

public interface DoneCallback<T> extends PresenterView<T> {
    void onComplete();
}
