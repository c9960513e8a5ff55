package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * Title-bar button of the publish screen: sends the post (command 5001).
 */
final class PublishDynamicSubmitListener implements View.OnClickListener {
    private PublishDynamicActivity activity;

    PublishDynamicSubmitListener(PublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PublishDynamicActivity.publishDynamic(activity);
    }
}
