/*
 * Stand-in for Swipecards (com.lorentzos.flingswipe.SwipeFlingAdapterView; the served 1.0.9's
 * listeners take other arguments than the code's left exit m_() and item click a(dataObject)).
 * An AdapterView that shows the adapter's first items as a stack of cards; the top card follows
 * the finger (tilting), reports the scroll progress, and when released far enough to a side
 * leaves the stack: the fling listener is told to remove the first item, then left exit (m_) or
 * right exit (onRightCardExit(item)), then how many items are left. A tap on the top card goes to
 * the item click listener.
 */
package com.lorentzos.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 6;
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener clickListener;
    private View topCard;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        removeAllViewsInLayout();
        topCard = null;
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        int width = right - left;
        int height = bottom - top;
        // Deepest card first, so the first item ends on top.
        for (int position = count - 1; position >= 0; position--) {
            View card = adapter.getView(position, null, this);
            if (card.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(card, -1, lp, true);
            int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                    lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(),
                    lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            card.measure(wSpec, hSpec);
            int cl = (width - card.getMeasuredWidth()) / 2;
            int ct = (height - card.getMeasuredHeight()) / 2;
            card.layout(cl, ct, cl + card.getMeasuredWidth(), ct + card.getMeasuredHeight());
            if (position == 0) {
                topCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    topCard.setRotation(MAX_ROTATION * progress(dx));
                    if (flingListener != null) {
                        flingListener.onScroll(progress(dx));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (clickListener != null && adapter != null && adapter.getCount() > 0) {
                        clickListener.a(adapter.getItem(0));
                    }
                    return true;
                }
                dragging = false;
                if (Math.abs(dx) > getWidth() / 4f) {
                    exit(dx > 0);
                } else {
                    resetTop();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resetTop();
                return true;
            default:
                return true;
        }
    }

    private float progress(float dx) {
        float half = Math.max(1f, getWidth() / 2f);
        return Math.max(-1f, Math.min(1f, dx / half));
    }

    /**
     * The card snaps straight back to its resting place; Swipecards animates the return.
     */
    private void resetTop() {
        topCard.setTranslationX(0);
        topCard.setTranslationY(0);
        topCard.setRotation(0);
        if (flingListener != null) {
            flingListener.onScroll(0f);
        }
    }

    /**
     * The top card is hidden at once and the stack is laid out again; Swipecards instead animates
     * the card flying off the screen and only then calls the listener.
     */
    private void exit(boolean right) {
        Object item = adapter.getItem(0);
        topCard.setVisibility(INVISIBLE);
        topCard = null;
        if (flingListener != null) {
            flingListener.removeFirstObjectInAdapter();
            if (right) {
                flingListener.onRightCardExit(item);
            } else {
                flingListener.m_();
            }
            int left = adapter.getCount();
            if (left <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(left);
            }
        }
        requestLayout();
    }

    /**
     * Swipecards' onFlingListener: removeFirstObjectInAdapter, m_() = left card exit,
     * onRightCardExit (the card's item), onAdapterAboutToEmpty (items left), onScroll = scroll
     * progress of the top card (-1 left .. 1 right).
     */
    public interface onFlingListener {

        void removeFirstObjectInAdapter();

        void m_();

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /** Swipecards' OnItemClickListener; a(dataObject) is called when the top card is tapped. */
    public interface OnItemClickListener {

        void a(Object dataObject);
    }
}
