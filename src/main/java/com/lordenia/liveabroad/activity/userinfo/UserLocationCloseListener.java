/*
 * Click handler that closes UserLocationActivity by calling finish, setting no result and saving
 * nothing here.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserLocationCloseListener implements View.OnClickListener{
    private UserLocationActivity locationActivity;

    UserLocationCloseListener(UserLocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public final void onClick(View v) {
        locationActivity.finish();
    }
}
