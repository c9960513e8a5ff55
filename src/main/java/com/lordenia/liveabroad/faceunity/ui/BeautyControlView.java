/*
 * Builds a horizontal row in code: a DiscreteSeekBar stretched over the free width and a TextView
 * showing its value. Slider progress is the beauty level times 100. Only user drags reach the
 * FaceIntensityCallback, so a level set from code through init or refreshView updates the label
 * without being sent back to the renderer.
 */
package com.lordenia.liveabroad.faceunity.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.faceunity.config.BeautyParams;
import com.lordenia.liveabroad.faceunity.ui.seekbar.DiscreteSeekBar;
import com.lordenia.liveabroad.faceunity.ui.seekbar.SeekBarListener;

/**
 * The host's face beauty panel: one slider for the beauty intensity (0..100 shown, 0..1 reported)
 * with its value beside it. It shows the level of the BeautyParams given to init and reports the
 * user's changes to the FaceIntensityCallback; the renderer behind the callback stores them, and
 * refreshView shows the stored level again.
 */
public class BeautyControlView extends LinearLayout {

    private final DiscreteSeekBar seekBar;
    private final TextView valueText;
    /**
     * Starts as a fresh instance so the refreshView call in the constructor has a level to show
     * (0.7 shows as 70) before init runs.
     */
    private BeautyParams params = new BeautyParams();
    /** What the panel is used for; 1 is the host's live room. */
    private int mode;
    /** True once the host is live. */
    private boolean living;
    private FaceIntensityCallback listener;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A padding of 12 dp converted to pixels; at density 3 it is 36 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        seekBar = new DiscreteSeekBar(context);
        // Width 0 with weight 1 lets the slider take all the width the label leaves free.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueText = new TextView(context);
        valueText.setTextColor(Color.WHITE);
        // At least two ems wide, so the label keeps a minimum width even for a single digit.
        valueText.setMinEms(2);
        valueText.setGravity(Gravity.END);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnProgressChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser) {
                valueText.setText(String.valueOf(value));
                // Only touches are reported: a progress set from code has fromUser false and would
                // otherwise send the stored level straight back. Dividing by 100f maps 0..100 to
                // 0..1, so 35 becomes 0.35.
                if (fromUser && listener != null) {
                    listener.onIntensityChanged(value / 100f);
                }
            }
        });
        refreshView();
    }

    /** Shows the given settings (a fresh set when null). */
    public void init(BeautyParams params, int mode) {
        this.params = params != null ? params : new BeautyParams();
        this.mode = mode;
        refreshView();
    }

    public void setOnBeautyChangeListener(FaceIntensityCallback listener) {
        this.listener = listener;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    /** Shows the current beauty level of the settings. */
    public void refreshView() {
        // Rounded to the nearest whole step, because a float level times 100 can land just under
        // the intended integer.
        int value = Math.round(params.beautyLevel * 100);
        seekBar.setProgress(value);
        // Reads the progress back instead of using value: setProgress clamps to 0..100 and skips
        // its listener when nothing changes, so the label would otherwise stay empty or stale (for
        // example, level 0 at construction).
        valueText.setText(String.valueOf(seekBar.getProgress()));
    }
}
