/*
 * Sets up a single-line, endlessly repeating marquee in the constructor and always reports itself
 * as focused. TextView scrolls a marquee only on a focused or selected view, so the scroll keeps
 * running without real focus.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that scrolls sideways without end (a marquee), whether or not it has focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /** Shows a new text and scrolls it from the start. */
    public void newText(String text) {
        setText(text);
        // Clearing the selection before selecting again restarts the scroll from the beginning for
        // the new text.
        setSelected(false);
        startScroll();
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
