/*
 * Forwards RecyclerView child attach and detach events to the page listener of the owning
 * ViewPagerLayoutManager. On detach it reports the page's position and the scroll direction, taken
 * from the last scroll delta the layout manager recorded.
 */
package com.lordenia.liveabroad.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    private ViewPagerLayoutManager layoutManager;

    ChildAttachListener(ViewPagerLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onChildViewAttachedToWindow(View itemView) {
        if (null != this.layoutManager.pageListener) {
            if (this.layoutManager.getChildCount() == 1) {
                PageSelectListener listener = this.layoutManager.pageListener;
            }
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View itemView) {
        // scrollDistance is the last dx or dy given to scrollVerticallyBy or scrollHorizontallyBy.
        // Zero or positive counts as moving to the next page, so a detach before any scroll
        // reports isNext as true.
        if (layoutManager.scrollDistance >= 0) {
            if (null != this.layoutManager.pageListener) {
                this.layoutManager.pageListener.onPageDetached(true, this.layoutManager.getPosition(itemView));
            }
        } else {
            if (null != this.layoutManager.pageListener) {
                this.layoutManager.pageListener.onPageDetached(false, this.layoutManager.getPosition(itemView));
            }
        }

    }
}
