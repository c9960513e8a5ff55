/*
 * ThrottledClickListener that passes each click surviving the throttle to a wrapped
 * OnClickListener; ViewClickUtils creates one per view.
 */
package com.lordenia.liveabroad.utils;

import android.view.View;

final class DelegatingClickListener extends ThrottledClickListener {

    private View.OnClickListener delegate;

    DelegatingClickListener(final boolean singleClick, final long intervalMillis, View.OnClickListener delegate) {
        super(singleClick, intervalMillis);
        this.delegate = delegate;
    }

    @Override
    public final void onThrottledClick(View v) {
        this.delegate.onClick(v);
    }
}
