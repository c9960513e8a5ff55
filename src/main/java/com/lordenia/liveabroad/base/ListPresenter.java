/*
 * Adds 1-based paging on top of BasePresenter. loadNextPage marks the next request as load-more
 * and moves up one page; resetPaging marks a refresh and returns to page 1. For example, two
 * loadNextPage calls leave pageIndex at 3, and resetPaging sets it back to 1.
 */
package com.lordenia.liveabroad.base;

import android.content.Context;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 列表页面Presenter的基类
 */

public class ListPresenter<V extends PresenterView> extends BasePresenter<V> {

    public int pageIndex = 1;

    public int pageSize = 10;

    /**
     * Off by default. When on, loadNextPage enables load-more on the layout; turning it off does
     * not disable load-more again.
     */
    private boolean enableLoadMore = false;

    public ListPresenter(V view, Context context, SwipeToLoadLayout swipeLayout) {
        super(view, context, swipeLayout);
    }

    public final boolean getEnableLoadMore() {
        return enableLoadMore;
    }

    public final void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public final void loadNextPage() {
        firstL = true;
        if (enableLoadMore) {
            if (swipeLayout != null)
                swipeLayout.setLoadMoreEnabled(true);
        }

        pageIndex++;
    }

    public final void resetPaging() {
        firstL = false;
        pageIndex = 1;
    }
}
