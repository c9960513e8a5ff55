/*
 * Closes the wealth screen when the back view is clicked, by calling finish on the activity passed
 * in.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class WealthBackClickListener implements View.OnClickListener {
    private UserWealthActivity activity;

    WealthBackClickListener(UserWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
