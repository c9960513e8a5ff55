/*
 * Click handler for the title's back area that closes UserinfoActivity with finish, setting no
 * result.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.view.View;

final class UserinfoCloseListener implements View.OnClickListener{
    private UserinfoActivity userinfoActivity;

    UserinfoCloseListener(UserinfoActivity userinfoActivity) {
        this.userinfoActivity = userinfoActivity;
    }

    @Override
    public final void onClick(View v) {
        userinfoActivity.finish();
    }
}
