/*
 * Scales children on every measure pass: onMeasure has the helper apply each child's stored
 * AutoLayoutInfo before RelativeLayout measures, so the measurement uses the scaled sizes.
 * Children inflated from XML get the nested LayoutParams, which read their AutoLayoutInfo from the
 * XML attributes once, when the params are created.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhy.autolayout.helper.AutoLayoutHelper;
import com.zhy.autolayout.helper.AutoLayoutParams;

/**
 * RelativeLayout whose children's pixel sizes (from XML) are scaled from the design size to the
 * screen before each measure.
 */
public class AutoRelativeLayout extends RelativeLayout {

    private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflation calls this for each child declared in XML, which is how a child's attributes
        // reach AutoLayoutHelper.getAutoLayoutInfo.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped in the layout editor, so sizes there stay as written.
        if (!isInEditMode()) {
            helper.layoutChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams implements AutoLayoutParams {

        private AutoLayoutInfo autoLayoutInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            autoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(context, attrs);
        }

        /**
         * Params built in code or copied from other params carry no AutoLayoutInfo, and getInfo
         * returns null for them.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @Override
        public AutoLayoutInfo getInfo() {
            return autoLayoutInfo;
        }
    }
}
