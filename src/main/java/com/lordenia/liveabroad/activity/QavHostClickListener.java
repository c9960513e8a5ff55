package com.lordenia.liveabroad.activity;

import android.view.View;

/**
 * Back arrow of the makeup item panel: the panel collapses, and when that ends (AnimEndListenerAlt)
 * the face makeup panel opens again.
 */
final class QavHostClickListener implements View.OnClickListener {

    private QavHostActivity activity;

    QavHostClickListener(QavHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.collapseFrame(false);
    }
}
