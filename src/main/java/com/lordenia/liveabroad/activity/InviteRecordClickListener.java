/*
 * Click handler on InviteActivity that opens ExchargeRecordActivity with an explicit intent,
 * leaving the invite screen open beneath it.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

final class InviteRecordClickListener implements View.OnClickListener {

    private InviteActivity activity;

    InviteRecordClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ExchargeRecordActivity.class));
    }
}
