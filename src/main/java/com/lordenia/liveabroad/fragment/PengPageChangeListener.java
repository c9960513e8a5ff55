/*
 * Pager callbacks for the vertical video feed. When the playing page leaves the screen its video
 * is stopped. When a different page is selected, the fragment clears its paused flag, makes that
 * item current and updates the follow, invite and message buttons. It then records the position,
 * plays the video, and requests more items once the last page is reached.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.entity.PengItem;
import com.lordenia.liveabroad.layoutmanager.OnViewPagerListener;

final class PengPageChangeListener implements OnViewPagerListener {

    private MainPengFragment fragment;

    PengPageChangeListener(MainPengFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageDetached(boolean isNext, int position) {
        new StringBuilder("Release position : ").append(position).append(", curPlayIndex : ").append(fragment.currentPosition)
                .append(", isNext = ").append(isNext);
        // Only the page that was playing is stopped: child 1 when leaving backwards, child 0 when
        // leaving forwards.
        if (fragment.currentPosition == position) {
            fragment.stopVideo(!isNext ? 1 : 0);
        }
    }

    @Override
    public final void onPageSelected(int position, boolean isBottom) {
        new StringBuilder("Selected position : ").append(position).append(", isBottom:").append(isBottom)
                .append(", curPlayIndex  = ").append(fragment.currentPosition);
        // Selecting the page that is already playing returns early, so playback is not restarted.
        if (fragment.currentPosition == position) return;
        // The manual play button is hidden because the new page starts playing by itself.
        if (fragment.playButton.getVisibility() == View.VISIBLE) {
            fragment.playButton.setVisibility(View.GONE);
        }
        // Cleared so that a pause on the previous page does not carry over to the new one.
        fragment.paused = false;
        // position indexes the adapter's data directly and must be within its size.
        fragment.currentPeng = (PengItem) fragment.adapter.getData().get(position);

        fragment.followButton.setEnabled(fragment.currentPeng.getIsWatch() != 1);
        {
            if (fragment.currentPeng.getIsOnline() == 1) {
                fragment.inviteButton.setVisibility(View.VISIBLE);
                fragment.msgButton.setVisibility(View.GONE);
            } else {
                fragment.inviteButton.setVisibility(View.GONE);
                fragment.msgButton.setVisibility(View.VISIBLE);
            }
        }

        // Both currentPeng and currentPosition are set before playVideo runs.
        fragment.currentPosition = position;
        fragment.playVideo();
        // isBottom marks the last loaded page, and loadData(false) fetches more while it plays.
        if (isBottom) {
            fragment.loadData(false);
        }
    }
}
