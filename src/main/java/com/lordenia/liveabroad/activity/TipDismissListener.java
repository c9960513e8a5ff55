/*
 * Hides MainActivity's splash view on click and saves false under the preference key "key_mian".
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.utils.SharedPrefsUtils;

final class TipDismissListener implements View.OnClickListener {
    private MainActivity activity;

    TipDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.splashView.setVisibility(View.GONE);
        SharedPrefsUtils.saveBoolean(activity, "key_mian", false);
    }
}
