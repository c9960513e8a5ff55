/*
 * Presenter without network requests: markLoaded records that loading happened and asks the
 * RefreshOnlyCallback view to refresh, while detachView only defers to BasePresenter.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.RefreshOnlyCallback;

public final class ReloadablePresenter extends BasePresenter<RefreshOnlyCallback> {

    private boolean loaded = false;

    public ReloadablePresenter(RefreshOnlyCallback view, Context context) {
        super(view, context);
    }

    public final void markLoaded() {
        loaded = true;
        view.onRefresh();
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
