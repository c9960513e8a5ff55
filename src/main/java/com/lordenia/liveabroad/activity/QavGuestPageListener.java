package com.lordenia.liveabroad.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Swiping between rooms: when the last loaded room comes on screen, the next page of rooms is
 * asked for (cmd 6012), in chat-list mode only.
 */
final class QavGuestPageListener implements ViewPager.OnPageChangeListener {

    private QavGuestActivity activity;

    QavGuestPageListener(QavGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pagerAdapter == null || activity.pagerAdapter.getChatList() == null) {
            return;
        }
        if (position >= activity.pagerAdapter.getCount() - 1) {
            activity.onLoadMore();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
