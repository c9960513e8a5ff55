package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

/**
 * Title-bar button of MyDynamicActivity: opens the publish screen for request code 1, whose
 * RESULT_OK makes the list reload.
 */
final class PublishDynamicClickListener implements View.OnClickListener {
    private MyDynamicActivity activity;

    PublishDynamicClickListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, PublishDynamicActivity.class), 1);
    }
}
