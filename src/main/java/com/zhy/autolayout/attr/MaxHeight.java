/*
 * Maximum height, scaled by screen height unless MAX_HEIGHT is in baseWidth. Only a TextView or an
 * ImageView receives it; any other view is left as it is.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Maximum height (TextView and ImageView have one). */
public class MaxHeight extends AutoAttr {

    public MaxHeight(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return Attrs.MAX_HEIGHT;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxHeight(val);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxHeight(val);
        }
    }
}
