/*
 * View callback that adds a single onRefresh signal on top of PresenterView.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.base.PresenterView;

public interface RefreshOnlyCallback<T> extends PresenterView<T> {
    void onRefresh();
}
