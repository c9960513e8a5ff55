/*
 * Click handler that closes UserExpectActivity by calling finish, setting no result and saving
 * nothing here.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserExpectCloseListener implements View.OnClickListener {
    private UserExpectActivity expectActivity;

    UserExpectCloseListener(UserExpectActivity expectActivity) {
        this.expectActivity = expectActivity;
    }

    @Override
    public final void onClick(View v) {
        expectActivity.finish();
    }
}
