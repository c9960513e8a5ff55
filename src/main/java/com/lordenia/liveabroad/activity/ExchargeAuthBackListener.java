/*
 * Click handler that finishes the ExchargeAuthActivity it was built with, no matter which view
 * fired the click.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ExchargeAuthBackListener implements View.OnClickListener {
    private ExchargeAuthActivity activity;

    ExchargeAuthBackListener(ExchargeAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
