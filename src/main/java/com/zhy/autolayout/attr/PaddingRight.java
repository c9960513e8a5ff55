/*
 * Applies a scaled value as a view's right padding; execute changes only the right side,
 * re-reading left, top and bottom from the view so setPadding keeps them unchanged.
 */
package com.zhy.autolayout.attr;

import android.view.View;

/** Right padding. */
public class PaddingRight extends AutoAttr {

    public PaddingRight(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.PADDING_RIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), val, view.getPaddingBottom());
    }
}
