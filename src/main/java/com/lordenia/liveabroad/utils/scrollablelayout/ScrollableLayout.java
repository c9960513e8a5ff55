/*
 * The header's height becomes maxY, the furthest this layout can scroll. onInterceptTouchEvent
 * decides per gesture whether to take the touch from the page, and onTouchEvent moves the scroll
 * by the finger's travel. scrollTo clamps every move into 0..maxY and reports each real change to
 * the listener.
 */
package com.lordenia.liveabroad.utils.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the page below it
 * scrolls: dragging up first hides the header, dragging down shows it again once the current
 * page's list (see getHelper) is back at its top. The rest of the children fill the layout's
 * own height, so once the header is gone the page has the whole area.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private ScrollableLayoutListener listener;
    private int maxY;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(ScrollableLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            // The header is measured with no height limit, so maxY is its full content height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000-pixel layout with a 300-pixel header measures its children in 1300
        // pixels, leaving the page 1000. The measured height is then set back to 1000, so the
        // extra 300 is reached only by scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Movement is measured from the down point past the touch slop. Upward drags
                    // are taken while any of the header shows. Downward drags are taken only while
                    // the header is partly hidden and the list cannot scroll further up.
                    boolean hideHeader = dy < 0 && getScrollY() < maxY;
                    boolean showHeader = dy > 0 && getScrollY() > 0 && helper.isTop();
                    if (hideHeader || showHeader) {
                        dragging = true;
                        // Resetting lastY here keeps onTouchEvent from jumping by the slop already
                        // travelled. After returning true, the rest of the gesture goes to
                        // onTouchEvent.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event lets drags that start where no child consumes the touch
                // still move the layout.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // For example, moving the finger up 20 pixels gives scrollBy(0, 20), which hides
                // 20 more pixels of header.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also ends here, so every move stays in 0..maxY. Example: with maxY 300 and
        // scrollY 290, a move of 30 stops at 300 and reports 300; further upward moves report
        // nothing.
        int clamped = Math.max(0, Math.min(maxY, y));
        if (clamped == getScrollY()) return;
        super.scrollTo(x, clamped);
        if (listener != null) {
            listener.onScrollChanged(clamped);
        }
    }
}
