/*
 * Applies a scaled value as a view's left padding; execute replaces only the left side and passes
 * the current top, right and bottom back so they stay as they were.
 */
package com.zhy.autolayout.attr;

import android.view.View;

/** Left padding. */
public class PaddingLeft extends AutoAttr {

    public PaddingLeft(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.PADDING_LEFT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(val, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
