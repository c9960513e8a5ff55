/*
 * Draws both waves across the full width, centred at half the height with an amplitude of 5% of
 * the height. The back wave lags the front by a quarter wavelength, and each setWaveShiftRatio
 * call redraws.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two overlapping sine waves filling the view from the bottom up to the water level. The wave
 * shift (0..1 of a wave length) is moved by a WaveHelper.
 */
public class WaveView extends View {

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShiftRatio;
    private final float waterLevelRatio = 0.5f;
    private final float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontPaint.setColor(0x88E0367A);
        backPaint.setColor(0x44E0367A);
    }

    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, backPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        // The level is measured from the top: in a 200px view the waves are centred at y=100 and
        // swing 10px either way.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        path.reset();
        path.moveTo(0, h);
        // One point every 4px. When the width is not a multiple of 4, as with 10px (points at 0, 4
        // and 8), lineTo(w, h) joins the last point to the bottom-right corner.
        for (int x = 0; x <= w; x += 4) {
            // One full wave fits across the width. A shift of 0.25 moves the curve a quarter
            // wavelength, and shifts above 1 simply wrap through sin.
            double angle = 2 * Math.PI * ((double) x / w + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
