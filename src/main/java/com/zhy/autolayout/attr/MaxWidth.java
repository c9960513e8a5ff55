/*
 * Maximum width, scaled by screen width unless MAX_WIDTH is in baseHeight. Only a TextView or an
 * ImageView receives it; any other view is left as it is.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Maximum width (TextView and ImageView have one). */
public class MaxWidth extends AutoAttr {

    public MaxWidth(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MAX_WIDTH;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(val);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(val);
        }
    }
}
