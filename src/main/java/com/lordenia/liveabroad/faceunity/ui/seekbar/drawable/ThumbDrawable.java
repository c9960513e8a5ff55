package com.lordenia.liveabroad.faceunity.ui.seekbar.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Seek bar thumb painted in the colour its ColorStateList gives for the drawable's current
 * state. Subclasses draw the shape with the prepared paint.
 */
public abstract class ThumbDrawable extends Drawable {

    private final ColorStateList colorStateList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;
    private int currentColor;

    public ThumbDrawable(@NonNull ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        currentColor = colorStateList.getDefaultColor();
    }

    abstract void draw(Canvas canvas, Paint paint);

    @Override
    public void draw(@NonNull Canvas canvas) {
        int colorAlpha = currentColor >>> 24;
        paint.setColor(currentColor);
        paint.setAlpha(colorAlpha * alpha / 255);
        draw(canvas, paint);
    }

    @Override
    public boolean isStateful() {
        return colorStateList.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = colorStateList.getColorForState(state, currentColor);
        if (color != currentColor) {
            currentColor = color;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
