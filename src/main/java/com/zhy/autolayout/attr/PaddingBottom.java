/*
 * Bottom padding, scaled by screen height unless PADDING_BOTTOM is in baseWidth.
 */
package com.zhy.autolayout.attr;

import android.view.View;

/** Bottom padding. */
public class PaddingBottom extends AutoAttr {

    public PaddingBottom(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.PADDING_BOTTOM;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        // setPadding replaces all four values at once, so the other three are read back and passed
        // through unchanged.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), val);
    }
}
