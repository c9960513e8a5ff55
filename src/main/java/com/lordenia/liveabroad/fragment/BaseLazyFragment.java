/*
 * Loads data once for each created view, and only after the view exists and the user can see the
 * fragment through the pager hint or show/hide. onCreateView re-arms needsLoad, builds the view
 * through createContentView, then tries to load. Every later visibility change also goes through
 * tryLoad, which clears the flags before calling loadData. onDestroyView clears viewCreated, so no
 * load runs without a view.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 视图创建后且对用户可见时才执行加载；每次创建视图只加载一次，除非调用 markForceLoad
 *
 * @see BaseMvpFragment
 * */
public abstract class BaseLazyFragment extends Fragment {

    private boolean isVisibleToUser;
    private boolean viewCreated;
    /**
     * True while the current view has not loaded yet. It is reset to true on each onCreateView so
     * a recreated view loads again.
     */
    private boolean needsLoad = true;
    private boolean forceLoad = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.needsLoad = true;
        View contentView = createContentView(inflater, container);
        viewCreated = true;
        tryLoad();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            onVisibleToUser();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisibleToUser();
        } else {
            this.isVisibleToUser = false;
        }
    }

    protected void onVisibleToUser() {
        this.isVisibleToUser = true;
        tryLoad();
    }

    private void tryLoad() {
        // For example, a page created while off-screen skips the load here. When it later becomes
        // visible, onVisibleToUser calls tryLoad again and the load runs once.
        if (viewCreated && isVisibleToUser && (forceLoad || needsLoad)) {
            // Both flags are cleared before loadData runs, so a visibility change during loading
            // cannot start a second load.
            this.forceLoad = false;
            this.needsLoad = false;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCreated = false;
    }

    /**
     * 手动设置这个标识会强制实行一次加载工作
     * 比方如，我们想手动的去刷新内容的时候
     * */
    public final void markForceLoad(boolean forceLoad) {
        this.forceLoad = true;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void loadData();
}
