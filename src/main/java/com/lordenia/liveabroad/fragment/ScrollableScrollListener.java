/*
 * Keeps pull-to-refresh available only at the top. When the scrollable layout reports an offset of
 * zero or less, refresh is enabled; any positive offset disables it.
 */
package com.lordenia.liveabroad.fragment;

final class ScrollableScrollListener implements com.lordenia.liveabroad.utils.scrollablelayout.ScrollableLayoutListener {

    private MainFirstRecommendFragment fragment;

    ScrollableScrollListener(MainFirstRecommendFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public void onScrollChanged(int y) {

        if (y <= 0) {

            // The null check lets scroll events arrive while swipeLayout is unset without
            // throwing.
            if (fragment.swipeLayout != null)
                fragment.swipeLayout.setRefreshEnabled(true);

        } else {

            if (fragment.swipeLayout != null)
                fragment.swipeLayout.setRefreshEnabled(false);
        }

    }
}
