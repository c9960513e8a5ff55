/*
 * Click handler that closes the InviteActivity it was built with by calling finish().
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class InviteBackListener implements View.OnClickListener {
    private InviteActivity activity;

    InviteBackListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
