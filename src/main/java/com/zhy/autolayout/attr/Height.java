/*
 * Layout height in design pixels, written into the view's layout params. It scales by screen
 * height unless the HEIGHT flag is in baseWidth.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/** Layout height. */
public class Height extends AutoAttr {

    public Height(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.HEIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params yet is left unchanged.
        if (lp != null) {
            lp.height = val;
        }
    }
}
