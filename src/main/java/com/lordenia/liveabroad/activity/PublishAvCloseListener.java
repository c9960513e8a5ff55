package com.lordenia.liveabroad.activity;

import android.view.View;

/** The title bar's back button of PublishAvActivity: closes the screen. */
final class PublishAvCloseListener implements View.OnClickListener {
    private final PublishAvActivity activity;

    PublishAvCloseListener(PublishAvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
