/*
 * Presenter that holds a private dirty flag, which markDirty sets to true; its detachView adds
 * nothing to BasePresenter's.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.PlainCallback;

public final class DirtyFlagPresenter extends BasePresenter<PlainCallback> {

    private boolean dirty;

    public DirtyFlagPresenter(PlainCallback view, Context context) {
        super(view, context);
    }

    public final void markDirty(boolean dirty) {
        this.dirty = true;
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
