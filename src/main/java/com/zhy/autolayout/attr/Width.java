/*
 * Writes a scaled value into a view's layout-params width, identified by Attrs.WIDTH with
 * defaultBaseWidth true.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/** Layout width. */
public class Width extends AutoAttr {

    public Width(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.WIDTH;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params yet is skipped, leaving its width untouched rather than
        // failing.
        if (lp != null) {
            lp.width = val;
        }
    }
}
