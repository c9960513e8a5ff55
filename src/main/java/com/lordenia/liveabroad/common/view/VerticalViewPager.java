/*
 * When vertical, turns the pager on its side for both input and drawing. Touch coordinates are
 * swapped and rescaled before ViewPager sees them, and a page transformer replaces the horizontal
 * page offset with a vertical one. With vertical off, every override passes straight through.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, after setVertical(true), pages up and down: pages are laid out one above the
 * other and vertical swipes are handed to the pager as horizontal ones.
 */
public class VerticalViewPager extends ViewPager {

    private boolean vertical;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        // true asks ViewPager to draw pages in reverse order; null removes the transformer when
        // vertical is turned off.
        setPageTransformer(true, vertical ? new VerticalTransformer() : null);
        setOverScrollMode(vertical ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        // Rescaling keeps relative position: in a 1080×1920 view, Y=960 becomes X=540, so the
        // middle stays the middle.
        float newX = ev.getY() / h * w;
        float newY = ev.getX() / w * h;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!vertical) return super.onInterceptTouchEvent(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // swapXY undoes itself when applied twice, so this second call restores the event's own
        // coordinates for the children that receive it next.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!vertical) return super.onTouchEvent(ev);
        return super.onTouchEvent(swapXY(ev));
    }

    private static final class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are hidden.
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Cancel the horizontal slide and move the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // Position -1 is the page above, moved up by a full height, and +1 is the page
                // below.
                page.setTranslationY(page.getHeight() * position);
            }
        }
    }
}
