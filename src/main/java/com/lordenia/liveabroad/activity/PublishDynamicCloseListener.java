package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * Back area of the publish screen: closes it without posting.
 */
final class PublishDynamicCloseListener implements View.OnClickListener {
    private PublishDynamicActivity activity;

    PublishDynamicCloseListener(PublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
