/*
 * A thumb drawable that paints a filled circle of fixed diameter, centred in its bounds, and hides
 * itself shortly after a pulse is scheduled. schedulePulse posts a PulseTask to run 100 ms later
 * and sets running. That task sets hidden, redraws the drawable and clears running. reset and stop
 * cancel the pending task, clear both flags and redraw with the circle visible again.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

public final class PulseCircleDrawable extends ThumbDrawable implements Animatable {

    private final int size;
    private Runnable pulseTask = new PulseTask(this);
    boolean hidden;
    boolean running;

    public PulseCircleDrawable(@NonNull ColorStateList colorStateList, int size) {
        super(colorStateList);
        this.size = size;
    }

    @Override
    public final int getIntrinsicWidth() {
        return size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return size;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if (!hidden) {
            Rect bounds = getBounds();
            // The radius is half the size using integer division before the float multiply, so a
            // size of 25 gives a radius of 12.
            int r = (int) (size / 2 * 1f);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), r, paint);
        }
    }

    public final void schedulePulse() {
        scheduleSelf(pulseTask, SystemClock.uptimeMillis() + 100L);
        running = true;
    }

    public final void reset() {

        hidden = false;
        running = false;
        unscheduleSelf(pulseTask);
        invalidateSelf();
    }

    @Override
    public final void stop() {
        reset();
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean isRunning() {
        return running;
    }
}
