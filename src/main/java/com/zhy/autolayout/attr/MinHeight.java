/*
 * Minimum height, scaled by screen height unless MIN_HEIGHT is in baseWidth.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.widget.TextView;

/** Minimum height. */
public class MinHeight extends AutoAttr {

    public MinHeight(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MIN_HEIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        // A TextView keeps its own minimum apart from the View one, so both are set for it.
        if (view instanceof TextView) {
            ((TextView) view).setMinHeight(val);
        }
        view.setMinimumHeight(val);
    }
}
