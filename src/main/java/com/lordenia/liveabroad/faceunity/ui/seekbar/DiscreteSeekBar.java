/*
 * Draws a slider straight onto the canvas: a grey track, an accent-coloured filled segment and a
 * thumb drawable, all placed from the current progress. A touch maps the finger's x onto 0..100
 * and goes through the same clamped setProgress as calls from code, which tells the
 * SeekBarListener only about real changes. The track is inset by half the thumb at each end, so
 * the thumb stays inside the view at 0 and at 100.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.faceunity.ui.seekbar.drawable.PulseCircleDrawable;
import com.lordenia.liveabroad.faceunity.ui.seekbar.drawable.RectDrawable;

/**
 * Seek bar with whole-number steps from 0 to 100: a track, the filled part up to the thumb and a
 * round thumb. Dragging sets the progress (fromUser true); setProgress from code also reports
 * the change, with fromUser false.
 */
public class DiscreteSeekBar extends View {

    private static final int MAX = 100;

    private final RectDrawable track;
    private final RectDrawable scrubber;
    private final PulseCircleDrawable thumb;
    private final int thumbSize;
    private final int trackHeight;
    private int progress;
    private SeekBarListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Thumb diameter of 16 dp; it also sets the minimum height in onMeasure and the track
        // inset at each end.
        thumbSize = (int) (16 * density);
        // At least one pixel, so the track never ends up with zero height on a low-density screen.
        trackHeight = Math.max(1, (int) (2 * density));
        int accent = ContextCompat.getColor(context, R.color.main_color);
        track = new RectDrawable(ColorStateList.valueOf(Color.LTGRAY));
        scrubber = new RectDrawable(ColorStateList.valueOf(accent));
        thumb = new PulseCircleDrawable(ColorStateList.valueOf(accent), thumbSize);
        // Registers the view as the thumb's callback; together with verifyDrawable this lets the
        // drawable's own invalidations redraw the view.
        thumb.setCallback(this);
        setClickable(true);
    }

    public void setOnProgressChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        setProgress(value, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Clamps first, so setProgress(150) stores 100 and a drag past either end stops at that
        // end.
        value = Math.max(0, Math.min(MAX, value));
        // An unchanged value returns without redrawing or notifying, so listeners only ever see
        // real changes.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is the thumb plus vertical padding unless the parent sets a size; width takes
        // what the parent offers.
        int height = resolveSize(thumbSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int trackLeft() {
        return getPaddingLeft() + thumbSize / 2;
    }

    private int trackRight() {
        // Never left of trackLeft, so a view narrower than the thumb gives a zero-width track
        // instead of a negative one.
        return Math.max(trackLeft(), getWidth() - getPaddingRight() - thumbSize / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = trackLeft();
        int right = trackRight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Linear position along the track: with left 20, right 220 and progress 25, thumbX = 20 +
        // 200 * 25 / 100 = 70. Multiplying before dividing keeps integer precision.
        int thumbX = left + (right - left) * progress / MAX;
        // Splits trackHeight around centerY and puts the odd pixel below: a height of 3 gives 1
        // pixel above and 2 below.
        track.setBounds(left, centerY - trackHeight / 2, right, centerY + (trackHeight + 1) / 2);
        track.draw(canvas);
        // The filled part uses the track's vertical bounds and ends at the thumb centre.
        scrubber.setBounds(left, centerY - trackHeight / 2, thumbX, centerY + (trackHeight + 1) / 2);
        scrubber.draw(canvas);
        thumb.setBounds(thumbX - thumbSize / 2, centerY - thumbSize / 2, thumbX + thumbSize / 2, centerY + thumbSize / 2);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the user drags.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // Jumps to the touched position as soon as the finger goes down, not only on drag.
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied as well, so the last movement before lifting is
                // not lost.
                trackTouch(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouch(float x) {
        int left = trackLeft();
        int width = trackRight() - left;
        // The inverse of the drawing formula: x 70 on a track from 20 to 220 gives round(50 * 100
        // / 200) = 25. Positions outside the track give values beyond 0..100, which setProgress
        // clamps, and a zero-width track always gives 0.
        int value = width <= 0 ? 0 : Math.round((x - left) * MAX / width);
        setProgress(value, true);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts the thumb so its invalidation requests are honoured.
        return who == thumb || super.verifyDrawable(who);
    }
}
