/*
 * Turns a ViewPager into an endless, self-advancing carousel. Subclasses supply the real items,
 * views and count. notifyDataSetChanged builds a display list with a copy of the last real item in
 * front and a copy of the first at the back, so N real items become N+2 pages. A main-thread
 * Handler reposts this Runnable every intervalMs to move one page on. Touch down pauses the
 * scrolling and touch up resumes it. The wrap jumps and onRealPageSelected only happen if this
 * adapter is also added as the pager's page change listener, which the constructor does not do.
 */
package com.lordenia.liveabroad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseLoopPagerAdapter extends PagerAdapter implements View.OnTouchListener, ViewPager.OnPageChangeListener, Runnable {

    /**
     * Guards against posting the Runnable twice. It stays true after run stops reposting, until
     * stopAutoScroll clears it.
     */
    private boolean autoScrolling;
    /**
     * The delay in milliseconds between automatic moves. A change takes effect at the next post,
     * not for one already queued.
     */
    private int intervalMs = 5000;
    /**
     * Counts the remaining getItemPosition calls after a refresh that must still answer
     * POSITION_NONE, so the pager rebuilds each existing page.
     */
    private int pendingRefreshCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager viewPager;
    /**
     * Real items plus the two wrap copies, index for index in step with itemViews.
     */
    private final List displayItems = new ArrayList();
    /**
     * One cached view per display position. Each slot is null until instantiateItem fills it, and
     * all are reset on every refresh.
     */
    private final List<View> itemViews = new LinkedList<>();

    public abstract Object getRealItem(int position);

    public abstract View createItemView(int position, View convertView, ViewGroup container);

    public abstract int getRealCount();

    public abstract void onRealPageSelected(int position);

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnTouchListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        int realCount = getRealCount();
        // With no real items, the old display list and views stay and the pager is not told
        // anything.
        if (realCount <= 0) {
            return;
        }

        int i;
        // A single item gets no wrap copies, so there is one page and no looping.
        if (realCount == 1) {
            displayItems.clear();
            displayItems.add(getRealItem(0));
            itemViews.clear();
            itemViews.add(null);
        } else if (realCount > 1) {
            // 首尾各补一页，用于循环滑动
            displayItems.clear();
            // Example: real items A B C become C A B C A, where pages 1 to 3 are the real ones.
            displayItems.add(getRealItem(realCount - 1));
            for (i = 0; i < realCount; i++) {
                displayItems.add(getRealItem(i));
            }
            displayItems.add(getRealItem(0));
            itemViews.clear();

            for (i = 0; i < displayItems.size(); i++) {
                itemViews.add(null);
            }
        }

        super.notifyDataSetChanged();
        // Set after super so that every page the pager re-queries reports POSITION_NONE and is
        // rebuilt from the fresh cache.
        pendingRefreshCount = getCount();
        // Page 0 is the front copy, so the pager jumps without animation to the first real page.
        // This is skipped when there is only one page.
        if (viewPager.getCurrentItem() == 0 && pendingRefreshCount !=
                1) {
            this.viewPager.setCurrentItem(1, false);
        }

        // Stopping and then starting resets the timer, so the first move comes a full interval
        // after the refresh.
        stopAutoScroll();
        startAutoScroll();
    }

    public final void setAutoScrollInterval(int interval) {
        this.intervalMs = interval;
    }

    private void startAutoScroll() {
        if (!autoScrolling) {
            scheduleNext();
            autoScrolling = true;
        }
    }

    private void stopAutoScroll() {
        if (autoScrolling) {
            this.handler.removeCallbacks(this);
            autoScrolling = false;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            startAutoScroll();
        }
        // Returning false leaves the touch for the pager to handle as usual.
        return false;
    }

    @Override
    public final void run() {
        int next = viewPager.getCurrentItem();
        // Moves only from a real page. On a copy page nothing is reposted, and because
        // autoScrolling stays true, only a stop followed by a start posts again.
        if (next > 0 && next < displayItems.size() - 1) {
            ++next;
            // Example: with C A B C A, from page 3 next becomes 4, the back copy, so it is
            // replaced by 1 and the pager animates back to the first real page.
            if (next == displayItems.size() - 1) {
                next = 1;
            }

            viewPager.setCurrentItem(next, true);
            scheduleNext();
        }

    }

    private void scheduleNext() {
        this.handler.postDelayed(this, (long) this.intervalMs);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Page 0 maps to the last real item and inner page p to p - 1. The last page keeps the
        // default 0, the first real item. With one item, page 0 maps to 1 - 1 = 0.
        int realPosition = 0;
        if (position == 0) {
            realPosition = getRealCount() - 1;
        } else if (position != displayItems.size() - 1 && position > 0 && position < displayItems.size() - 1) {
            realPosition = position - 1;
        }

        // Each view is created once per display position and reused afterwards. The slot passed to
        // createItemView is always null at this point.
        if (this.itemViews.get(position) == null) {
            List<View> views = this.itemViews;
            views.set(position, createItemView(realPosition, views.get(position), container));
        }

        container.addView(this.itemViews.get(position));
        return this.itemViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public final int getItemPosition(Object object) {
        // After a refresh, one POSITION_NONE is returned per page, then PagerAdapter's default of
        // POSITION_UNCHANGED applies again.
        if (pendingRefreshCount > 0) {
            --pendingRefreshCount;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in itemViews, so the same instance is added back when this page is
        // instantiated again.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return displayItems.size();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Copy pages are not reported; display page p is reported as real position p - 1.
        if (position > 0 && position < this.displayItems.size() - 1) {
            this.onRealPageSelected(position - 1);
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is the idle scroll state. Requiring more than three pages means at least two
        // real items, which skips the single-page case.
        if (state == 0 && this.displayItems.size() > 3) {
            if (this.viewPager.getCurrentItem() == 0) {
                // The front copy jumps to the real last item at size - 2, and the back copy jumps
                // to page 1. Both jumps run without animation.
                this.viewPager.setCurrentItem(this.displayItems.size() - 2, false);
            } else if (this.viewPager.getCurrentItem() == this.displayItems.size() - 1) {
                this.viewPager.setCurrentItem(1, false);
            }
        }

    }
}
