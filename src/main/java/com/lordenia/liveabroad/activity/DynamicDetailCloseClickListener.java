/*
 * Plain click listener that closes DynamicDetailActivity by calling finish() on it.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class DynamicDetailCloseClickListener implements View.OnClickListener {
    private DynamicDetailActivity activity;

    DynamicDetailCloseClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
