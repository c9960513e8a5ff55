/*
 * Adapts PageSelectListener for listeners that think in released pages: onPageDetached is
 * forwarded to onPageRelease, so overriding onPageRelease is enough to hear about pages leaving
 * the screen.
 */
package com.lordenia.liveabroad.layoutmanager;

/**
 * Page listener for ViewPagerLayoutManager in the form some screens use: a page leaving the
 * screen is reported as released. Every method has a default, so a listener overrides only what
 * it needs.
 */
public interface OnViewPagerListener extends PageSelectListener {

    default void onInitComplete() {
    }

    default void onPageRelease(boolean isNext, int position) {
    }

    @Override
    default void onPageSelected(int position, boolean isBottom) {
    }

    @Override
    default void onPageDetached(boolean isNext, int position) {
        onPageRelease(isNext, position);
    }
}
