/*
 * Base class for MVP presenters. It holds the view, the context and an ApiClient built from that
 * context, plus an optional pull-to-refresh layout. After a request, finishRefreshOrLoad stops
 * whichever indicator matches the request kind. detachView clears the view and context, releases
 * the client and removes the layout's listeners.
 */
package com.lordenia.liveabroad.base;

import android.content.Context;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.chat.ApiClient;

/**
 * Presenter的基类，解绑时释放model并置空view和context，防止上下文泄漏
 */
public class BasePresenter<V extends PresenterView> {
    protected final String tag = getClass().getSimpleName();

    public ApiClient model;

    public Context context;

    public V view;

    /**
     * Records the kind of the current request: false means a refresh, true means load-more.
     * ListPresenter sets it in loadNextPage and resetPaging.
     */
    boolean firstL = false;

    SwipeToLoadLayout swipeLayout;

    public BasePresenter(V view, Context context) {
        this.view = view;
        this.context = context;
        model = new ApiClient(this.context);
    }

    public BasePresenter(V view, Context context, SwipeToLoadLayout swipeLayout) {
        this.view = view;
        this.context = context;
        model = new ApiClient(this.context);
        this.swipeLayout = swipeLayout;
    }

    /**
     * Stops only the matching indicator. With firstL false it ends a refresh; with firstL true it
     * ends load-more. A missing layout does nothing.
     */
    protected final void finishRefreshOrLoad() {
        if (!firstL) {
            if (swipeLayout != null) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            if (swipeLayout != null) {
                if (swipeLayout.isLoadingMore()) {
                    swipeLayout.setLoadingMore(false);
                }
            }
        }
    }

    /**
     * Context 防泄漏，并释放model
     */
    public void detachView() {
        view = null;
        context = null;

        model.release();

        // Clearing the listeners stops the layout from calling back into this presenter after it
        // is detached.
        if (swipeLayout != null) {
            swipeLayout.setOnLoadMoreListener(null);
            swipeLayout.setOnRefreshListener(null);
        }
    }

    /**
     * 提示错误  分发错误
     *
     * @param errMsg 错误信息
     */
    public final void showError(String errMsg) {
        // Errors that arrive after detachView are dropped, because the view is null by then.
        if (view != null) {
            view.showError(errMsg);
        }
    }
}
