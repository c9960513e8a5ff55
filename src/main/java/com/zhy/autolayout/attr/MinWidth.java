/*
 * Minimum width, scaled by screen width unless MIN_WIDTH is in baseHeight.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.widget.TextView;

/** Minimum width. */
public class MinWidth extends AutoAttr {

    public MinWidth(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MIN_WIDTH;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        // A TextView keeps its own minimum apart from the View one, so both are set for it.
        if (view instanceof TextView) {
            ((TextView) view).setMinWidth(val);
        }
        view.setMinimumWidth(val);
    }
}
