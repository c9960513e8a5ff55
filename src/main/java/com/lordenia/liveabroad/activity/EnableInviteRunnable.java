/*
 * Deferred task that enables the invite control found inside the view given at construction.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.hktbay.myshow.R;

final class EnableInviteRunnable implements Runnable {
    private MainPengActivity activity;
    private View view;

    EnableInviteRunnable(MainPengActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // A null view is skipped, so the task does nothing rather than throwing.
        if (this.view != null)
            this.view.findViewById(R.id.invite).setEnabled(true);
    }
}
