/*
 * Bottom margin, scaled by screen height unless MARGIN_BOTTOM is in baseWidth; only the bottom
 * field changes, and the other three margins keep their values.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/** Bottom margin. */
public class MarginBottom extends AutoAttr {

    public MarginBottom(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MARGIN_BOTTOM;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view whose params carry no margins is left unchanged.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
        lp.bottomMargin = val;
    }
}
