/*
 * Click handler on ExchargeActivity that opens ExchargeRecordActivity with an explicit intent; it
 * does not call finish, so the current screen stays underneath.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

final class ExchargeRecordClickListener implements View.OnClickListener {

    private ExchargeActivity activity;

    ExchargeRecordClickListener(ExchargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ExchargeRecordActivity.class));
    }
}
