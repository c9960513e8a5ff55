/*
 * Plain click listener that closes ExchargeActivity by calling finish() on it.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ExchargeCloseClickListener implements View.OnClickListener {
    private ExchargeActivity activity;

    ExchargeCloseClickListener(ExchargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
