/*
 * Keeps two fractions with left never above right and draws them as thumbs on a horizontal track.
 * The span between them is highlighted and each thumb is labelled with its value on the 0..80
 * scale. A touch picks one thumb on DOWN and drags only that one until UP or CANCEL. Every move
 * reports the changed side's fraction and then both scaled bounds. The init setters clamp the
 * values and never call the listener.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs (lower and upper bound). Thumb places are fractions 0..1 of the
 * track. Moving a thumb tells the listener the new fraction of that side, and both bounds on
 * the bar's whole-number scale (0..MAX_VALUE, the age range the filter screen uses).
 */
public class TwoWayRattingBar extends View {

    private static final int MAX_VALUE = 80;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels (11dp). It is also the track's inset from each padded edge, so a
     * thumb at 0 or 1 is drawn fully inside the view.
     */
    private final float thumbRadius;
    private float left = 0f;
    private float right = 1f;
    private int dragging; // 0 none, 1 left, 2 right
    private OnProgressChangeListener listener;

    public TwoWayRattingBar(Context context) {
        this(context, null);
    }

    public TwoWayRattingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        thumbRadius = 11 * dp;
        trackPaint.setColor(0xFFE5E5E5);
        trackPaint.setStrokeWidth(3 * dp);
        rangePaint.setColor(0xFFE0367A);
        rangePaint.setStrokeWidth(3 * dp);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * dp, 0, dp, 0x44000000);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setInitLeft(float fraction) {
        left = clamp(fraction);
        // When both setters are used, order matters: with right already at 0.5, setInitLeft(0.6)
        // leaves left at 0.5. Set the side that widens the range first.
        if (left > right) left = right;
        invalidate();
    }

    public void setInitRight(float fraction) {
        right = clamp(fraction);
        if (right < left) right = left;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackLength() {
        // At least 1, so the division in onTouchEvent never divides by zero before layout or in a
        // view narrower than two thumbs.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height fits a thumb plus two text heights for the label above it, plus
        // vertical padding. The width takes whatever the parent offers.
        int h = (int) (thumbRadius * 2 + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's centre line sits one thumb radius plus 2px above the bottom padding, which
        // leaves the space above it for the labels.
        float cy = getHeight() - getPaddingBottom() - thumbRadius - 2;
        float x0 = trackStart();
        float len = trackLength();
        float lx = x0 + left * len;
        float rx = x0 + right * len;
        canvas.drawLine(x0, cy, x0 + len, cy, trackPaint);
        canvas.drawLine(lx, cy, rx, cy, rangePaint);
        canvas.drawCircle(lx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius, thumbPaint);
        float ty = cy - thumbRadius - textPaint.getTextSize() / 2;
        // Labels are truncated: a fraction of 0.25 shows 20 and 0.99 shows 79, so 80 appears only
        // at exactly 1.
        canvas.drawText(String.valueOf((int) (left * MAX_VALUE)), lx, ty, textPaint);
        canvas.drawText(String.valueOf((int) (right * MAX_VALUE)), rx, ty, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts the finger's X to a track fraction clamped to 0..1. With a track start of 20px
        // and a 400px track, X=120 gives 0.25, which is 20 on the scale.
        float fraction = clamp((event.getX() - trackStart()) / trackLength());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag away once it has started.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb moves; when both sit together, the side the finger is on.
                boolean nearerLeft = Math.abs(fraction - left) < Math.abs(fraction - right)
                        || (left == right && fraction < left);
                dragging = nearerLeft ? 1 : 2;
                move(fraction);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Later MOVE events without a new DOWN are ignored by move.
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float fraction) {
        if (dragging == 1) {
            // Thumbs can meet but never cross: dragging the left thumb past the right one stops it
            // at the right's fraction.
            left = Math.min(fraction, right);
            if (listener != null) listener.onLeftProgressChange(left);
        } else if (dragging == 2) {
            right = Math.max(fraction, left);
            if (listener != null) listener.onRightProgressChange(right);
        } else {
            return;
        }
        // Called after the side callback on every move, even when the clamped value did not
        // change.
        if (listener != null) {
            listener.onProgressChanged((int) (left * MAX_VALUE), (int) (right * MAX_VALUE));
        }
        invalidate();
    }

    /** Each method has a default, so a listener overrides only the ones it needs. */
    public interface OnProgressChangeListener {
        default void onLeftProgressChange(float progress) {
        }

        default void onRightProgressChange(float progress) {
        }

        default void onProgressChanged(int left, int right) {
        }
    }
}
