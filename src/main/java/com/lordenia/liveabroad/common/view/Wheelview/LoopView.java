/*
 * Keeps the selected index plus a pixel offset for an unfinished drag, and draws the rows around
 * that fractional position. The centre row is drawn in a larger, darker paint between two lines. A
 * drag changes only the offset. Release or cancel rounds it to whole rows, adds them to the index
 * through fit, clears the offset and calls the listener. fit applies the wrap or clamp rule to
 * every index.
 */
package com.lordenia.liveabroad.common.view.Wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker drawn on a Canvas: the rows scroll under the finger and, on release, the row
 * nearest the centre line becomes the selection and the listener is told its index. By default
 * the rows wrap round (the last is followed by the first); setNotLoop stops at both ends.
 * Setting the position from code (setInitPosition, setCurrentPosition) does not call the listener.
 */
public class LoopView extends View {

    private static final int DEFAULT_VISIBLE = 7;

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int visibleCount = DEFAULT_VISIBLE;
    private int selectedIndex;
    /** Drag distance in pixels not yet turned into whole rows; positive moves to later rows. */
    private float offset;
    private float lastY;
    private float downY;
    private boolean dragged;
    private final int touchSlop;
    private final float itemHeight;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                context.getResources().getDisplayMetrics());
        // At 17sp on a density 3 screen the text is 51px, each row is 112.2px, and seven rows
        // measure ceil(785.4) = 786px.
        itemHeight = textSize * 2.2f;
        touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1);
    }

    /** The list is kept, not copied; callers that change it call setItems again. */
    public final void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        // Keeps the old index valid for the new list: index 7 in a 5-item list becomes 2 when
        // looping, or 4 when not.
        selectedIndex = fit(selectedIndex);
        offset = 0;
        invalidate();
    }

    public final void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public final void setCurrentPosition(int position) {
        selectedIndex = fit(position);
        offset = 0;
        invalidate();
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** An even count is raised to the next odd one, so one row sits on the centre line. */
    public final void setItemsVisibleCount(int count) {
        visibleCount = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    public final void setNotLoop() {
        loop = false;
        // From now on indexes are clamped, not wrapped; no setter sets loop back to true.
        selectedIndex = fit(selectedIndex);
        invalidate();
    }

    /** Index of a row position that may lie outside the list: wrapped when looping, else clamped. */
    private int fit(int position) {
        int n = items.size();
        // An empty list gives 0; onDraw and onTouchEvent return early before using it.
        if (n == 0) return 0;
        // Adding n before the second modulo wraps negatives: -1 in a 5-row list gives 4.
        if (loop) return ((position % n) + n) % n;
        return Math.max(0, Math.min(n - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (n == 0) return;
        // Example: index 3 with an offset of 0.6 rows gives pos 3.6. Row 4 becomes the centre row,
        // drawn 0.4 rows below the centre line and moving up.
        float pos = selectedIndex + offset / itemHeight;
        int center = Math.round(pos);
        float frac = pos - center;
        // One extra row on each side beyond half the visible count, so rows sliding in at the
        // edges are already drawn: 7 visible rows means 9 are drawn.
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int row = center + i;
            // Without looping, the space above the first item and below the last stays blank.
            if (!loop && (row < 0 || row >= n)) continue;
            float rowCenter = centerY + (i - frac) * itemHeight;
            Paint paint = i == 0 ? centerPaint : outerPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(fit(row)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) dragged = true;
                // Moving the finger up brings later rows to the centre.
                offset += lastY - event.getY();
                lastY = event.getY();
                if (!loop) {
                    // Without looping, the offset cannot carry the centre past the first or last
                    // row. At index 2 of 10 with 100px rows, it stays within -200..700.
                    float min = -selectedIndex * itemHeight;
                    float max = (items.size() - 1 - selectedIndex) * itemHeight;
                    offset = Math.max(min, Math.min(max, offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int steps;
                if (dragged) {
                    // Rounds to whole rows: an offset of 160px with 100px rows settles two rows
                    // later.
                    steps = Math.round(offset / itemHeight);
                } else {
                    // A tap selects the row under the finger.
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                }
                settle(steps);
                // Reports the release as a click, so click listeners and accessibility services
                // see it.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL settles like a drag, using whatever offset was reached, and also calls
                // the listener.
                settle(Math.round(offset / itemHeight));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle(int steps) {
        // The listener is called even when steps is 0 and the index does not change.
        selectedIndex = fit(selectedIndex + steps);
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }
}
