/*
 * Left margin, scaled by screen width unless MARGIN_LEFT is in baseHeight; only the left field is
 * written, and the other margins stay as they are.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/** Left margin. */
public class MarginLeft extends AutoAttr {

    public MarginLeft(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MARGIN_LEFT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params without margin fields, or missing params, leave the view untouched.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
        lp.leftMargin = val;
    }
}
