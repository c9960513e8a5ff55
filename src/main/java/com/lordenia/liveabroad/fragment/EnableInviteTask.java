/*
 * Re-enables the invite button found in the fragment's root view.
 */
package com.lordenia.liveabroad.fragment;

import com.hktbay.myshow.R;

final class EnableInviteTask implements Runnable {

    private MainPengFragment fragment;

    EnableInviteTask(MainPengFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // When rootView is null the task does nothing.
        if (fragment.rootView != null) {
            fragment.rootView.findViewById(R.id.invite).setEnabled(true);
        }
    }
}
