/*
 * Top margin, scaled by screen height unless MARGIN_TOP is in baseWidth; only the top field is
 * written, and the other margins stay as they are.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/** Top margin. */
public class MarginTop extends AutoAttr {

    public MarginTop(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MARGIN_TOP;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params without margin fields, or missing params, leave the view untouched.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
        lp.topMargin = val;
    }
}
