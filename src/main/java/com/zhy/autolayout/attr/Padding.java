/*
 * Sets one scaled value as all four paddings. It scales by screen width unless PADDING is in
 * baseHeight, so the vertical padding follows the width as well.
 */
package com.zhy.autolayout.attr;

import android.view.View;

/** All four paddings. */
public class Padding extends AutoAttr {

    public Padding(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.PADDING;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(val, val, val, val);
    }
}
