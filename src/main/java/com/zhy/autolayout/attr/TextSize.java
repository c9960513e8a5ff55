/*
 * Applies a scaled value as a TextView's text size, identified by Attrs.TEXTSIZE and with
 * defaultBaseWidth false.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.util.TypedValue;
import android.widget.TextView;

/** Text size of a TextView (other views are left alone). */
public class TextSize extends AutoAttr {

    public TextSize(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.TEXTSIZE;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        // COMPLEX_UNIT_PX takes the value as raw pixels, so it is not multiplied again by the
        // density or the user's font scale as an sp size would be.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, val);
        }
    }
}
