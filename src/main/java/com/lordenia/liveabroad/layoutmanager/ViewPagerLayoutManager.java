/*
 * Extends LinearLayoutManager so the list scrolls one item at a time like a pager. When the
 * RecyclerView is attached, a PagerSnapHelper is hooked to it so flings settle on one item, and a
 * ChildAttachListener is registered to report pages that leave the screen. Every scroll call
 * stores its delta in scrollDistance, which that listener reads to tell the direction. When
 * scrolling goes idle, the snapped item's position goes to pageListener as the selected page.
 */
package com.lordenia.liveabroad.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;
    /**
     * Built with this manager, so the listener reads scrollDistance and pageListener straight from
     * it.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new ChildAttachListener(this);
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Last dx or dy passed to a scroll method; a positive value moves toward higher positions. It
     * is package-private so ChildAttachListener can read it.
     */
    int scrollDistance;
    /**
     * May be null; both call sites check for null before calling it.
     */
    PageSelectListener pageListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                View snapView = snapHelper.findSnapView(this);
                // No snap view means nothing is laid out, for example an empty adapter, so no page
                // is reported.
                if (snapView == null) return;
                int position = getPosition(snapView);
                if (null != pageListener) {
                    // A page is reported only when exactly one child is laid out, meaning no
                    // neighbouring page is partly visible. Example: with 5 items, settling on
                    // position 4 sends bottom as true, because 4 == 5 - 1.
                    if (getChildCount() == 1) {
                        pageListener.onPageSelected(position, position == (getItemCount() - 1));
                    }
                }
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                View snapView = snapHelper.findSnapView(this);
                if (snapView == null) return;
                int position = getPosition(snapView);

                break;
            }
            case RecyclerView.SCROLL_STATE_SETTLING: {
                View snapView = snapHelper.findSnapView(this);
                if (snapView == null) return;
                int position = getPosition(snapView);
                break;
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating, so ChildAttachListener sees this scroll's direction for any
        // views detached during it.
        scrollDistance = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDistance = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * Passing null turns off the selected and detached callbacks.
     */
    public final void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }
}
