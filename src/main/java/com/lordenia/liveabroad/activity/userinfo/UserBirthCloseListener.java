/*
 * Click handler that closes UserBirthActivity by calling finish, setting no result and saving
 * nothing here.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserBirthCloseListener implements View.OnClickListener {
    private UserBirthActivity birthActivity;

    UserBirthCloseListener(UserBirthActivity birthActivity) {
        this.birthActivity = birthActivity;
    }

    @Override
    public final void onClick(View v) {
        birthActivity.finish();
    }
}
