/*
 * Keeps MainPengActivity's playback in step with a paging video list. When the playing page
 * scrolls away, it releases the video. When a new page is selected, it clears the play and paused
 * state, makes that page's item current, updates the follow, invite and msg controls from it, and
 * starts playback. At the bottom page it fetches more items. It reads and writes currentIndex,
 * currentItem and paused, which it shares with the activity.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.entity.PengItem;
import com.lordenia.liveabroad.layoutmanager.PageSelectListener;

final class PengPageChangeListener implements PageSelectListener {
    private MainPengActivity activity;

    PengPageChangeListener(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageDetached(boolean isNext, int position) {
        new StringBuilder("Release position : ").append(position).append(", curPlayIndex : ").append(this.activity.currentIndex).append(", isNext = ").append(isNext);
        // Only a detached page that is currently playing is released, with 0 passed when moving
        // forward and 1 when moving back; other pages leave the player alone.
        if (this.activity.currentIndex == position)
            this.activity.releaseVideo(isNext ? 0 : 1);
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        new StringBuilder("Selected position : ").append(position).append(", isBottom:").append(isBottom).append(", curPlayIndex  = ").append(this.activity.currentIndex);
        // Reselecting the page that is already playing returns early, so playback does not
        // restart.
        if (this.activity.currentIndex == position)
            return;
        if (this.activity.play.getVisibility() == View.VISIBLE)
            this.activity.play.setVisibility(View.GONE);
        // Leaving a paused page: the new item plays (playVideo below) rather than staying paused.
        this.activity.paused = false;
        this.activity.currentItem = (PengItem) this.activity.adapter.getData().get(position);
        // follow stays enabled unless the item's getIsWatch returns 1.
        this.activity.follow.setEnabled(this.activity.currentItem.getIsWatch() != 1);
        if (this.activity.currentItem.getIsOnline() == 1) {
            this.activity.invite.setVisibility(View.VISIBLE);
            this.activity.msg.setVisibility(View.GONE);
        } else {
            this.activity.invite.setVisibility(View.GONE);
            this.activity.msg.setVisibility(View.VISIBLE);
        }
        this.activity.currentIndex = position;
        this.activity.playVideo();
        // At the bottom page requestVideoList(false) is called only after the new item has started
        // playing.
        if (isBottom)
            this.activity.requestVideoList(false);
    }
}
