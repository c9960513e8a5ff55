/*
 * A thumb drawable that fills its whole current bounds as a rectangle with whatever paint the
 * two-argument draw receives. The colour list is handed to ThumbDrawable through the constructor.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

public final class RectDrawable extends ThumbDrawable {

    public RectDrawable(@NonNull ColorStateList colorStateList) {
        super(colorStateList);
    }

    @Override
    final void draw(Canvas canvas, Paint paint) {
        canvas.drawRect(getBounds(), paint);
    }
}
