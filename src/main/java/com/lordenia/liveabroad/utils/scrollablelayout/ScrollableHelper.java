/*
 * Holds the page set through setCurrentScrollableContainer. On each isTop call it searches that
 * page's views afresh, so the owner must update the container whenever the visible page changes.
 * ScrollableLayout asks isTop before letting a downward drag show the header again.
 */
package com.lordenia.liveabroad.utils.scrollablelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Knows which page is current in a ScrollableLayout and whether that page's list is at its top.
 */
public class ScrollableHelper {

    /**
     * Null until set; while it is null, isTop reports true.
     */
    private ScrollableChild container;

    public void setCurrentScrollableContainer(ScrollableChild container) {
        this.container = container;
    }

    /** True when the current page has no list or its list cannot scroll further up. */
    public boolean isTop() {
        View list = getScrollableView();
        return list == null || !list.canScrollVertically(-1);
    }

    View getScrollableView() {
        View root = null;
        if (container instanceof Fragment) {
            // A Fragment's view is null before it is created or after it is destroyed. In that
            // case no list is found and isTop reports true.
            root = ((Fragment) container).getView();
        } else if (container instanceof View) {
            root = (View) container;
        }
        return findScrollable(root);
    }

    private static View findScrollable(View view) {
        // The search is depth-first in child order. A view that is not VISIBLE is skipped together
        // with its whole subtree, and the first match wins.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
