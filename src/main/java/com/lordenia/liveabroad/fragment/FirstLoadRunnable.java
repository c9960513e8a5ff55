/*
 * Makes the first item of the feed current and sets the follow, invite and message buttons from
 * it. It then starts playback, pauses again if the fragment is already paused, and asks for more
 * data when only one item exists.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.entity.PengItem;

final class FirstLoadRunnable implements Runnable {

    private MainPengFragment fragment;

    FirstLoadRunnable(MainPengFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // With no items, currentPeng keeps its old value, but playVideo still runs.
        if (fragment.adapter.getData().size() > 0) {
            fragment.currentPeng = (PengItem) fragment.adapter.getData().get(0);

            // Follow is disabled when isWatch is 1.
            fragment.followButton.setEnabled(fragment.currentPeng.getIsWatch() != 1);
            {
                // An online item shows invite and an offline one shows message, so exactly one of
                // the two buttons is visible.
                if (fragment.currentPeng.getIsOnline() == 1) {
                    fragment.inviteButton.setVisibility(View.VISIBLE);
                    fragment.msgButton.setVisibility(View.GONE);
                } else {
                    fragment.inviteButton.setVisibility(View.GONE);
                    fragment.msgButton.setVisibility(View.VISIBLE);
                }
            }

        }
        fragment.playVideo();
        // A pause requested before this ran is applied right after playVideo.
        if (fragment.paused && fragment.player != null) {
            fragment.player.pause();
        }
        // With a single item there is no next page to swipe to, so loadData(false) is called at
        // once.
        if (fragment.adapter.getItemCount() == 1) {
            fragment.loadData(false);
        }
    }
}
