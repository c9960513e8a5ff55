/*
 * Applies a scaled value as a view's top padding, with defaultBaseWidth false unlike the left and
 * right sides; execute re-reads the other three sides so only the top changes.
 */
package com.zhy.autolayout.attr;

import android.view.View;

/** Top padding. */
public class PaddingTop extends AutoAttr {

    public PaddingTop(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.PADDING_TOP;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(view.getPaddingLeft(), val, view.getPaddingRight(), view.getPaddingBottom());
    }
}
