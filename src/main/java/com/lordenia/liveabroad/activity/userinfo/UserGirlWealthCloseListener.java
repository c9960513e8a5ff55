/*
 * Click handler that closes UserGirlWealthActivity by calling finish, setting no result and saving
 * nothing here.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserGirlWealthCloseListener implements View.OnClickListener {
    private UserGirlWealthActivity wealthActivity;

    UserGirlWealthCloseListener(UserGirlWealthActivity wealthActivity) {
        this.wealthActivity = wealthActivity;
    }

    @Override
    public final void onClick(View v) {
        wealthActivity.finish();
    }
}
