/*
 * Deferred task that makes the first loaded item current, updates the follow, invite and msg
 * controls from it, and starts playback. It pauses again when the activity is flagged as paused,
 * and it requests more items when only one is loaded.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.entity.PengItem;

final class RefreshPengRunnable implements Runnable {
    private MainPengActivity activity;

    RefreshPengRunnable(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An empty list skips the item setup, but playVideo is still called below.
        if (this.activity.adapter.getData().size() > 0) {
            this.activity.currentItem = (PengItem) this.activity.adapter.getData().get(0);
            this.activity.follow.setEnabled(this.activity.currentItem.getIsWatch() != 1);
            if (this.activity.currentItem.getIsOnline() == 1) {
                this.activity.invite.setVisibility(View.VISIBLE);
                this.activity.msg.setVisibility(View.GONE);
            } else {
                this.activity.invite.setVisibility(View.GONE);
                this.activity.msg.setVisibility(View.VISIBLE);
            }
        }
        this.activity.playVideo();
        // playVideo runs first, so a paused activity still pauses after playback starts.
        if (this.activity.paused) {
            if (this.activity.player != null) {
                this.activity.player.pause();
            }
        }
        // With exactly one item there is no other page to swipe to, so another batch is requested
        // at once.
        if (this.activity.adapter.getItemCount() == 1) {
            this.activity.requestVideoList(false);
        }
    }
}
