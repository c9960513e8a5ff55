/*
 * Makes each tab in the fragment's tab layout exactly as wide as its label and puts 10 dp on both
 * sides of it. The tab strip is the layout's first child, and each tab's label comes from its
 * private field mTextView. Any exception, such as a missing field or a failed cast, ends the loop
 * quietly, so tabs after the failing one keep their old size.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.utils.DensityUtils;

import java.lang.reflect.Field;

/**
 * Sizes each tab to the width of its text view (read by reflection) and adds equal side margins.
 */
final class AdjustTabPaddingTask implements Runnable {

    private MainLiveFragment fragment;

    AdjustTabPaddingTask(MainLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            LinearLayout mTabsContainer = (LinearLayout) fragment.tabLayout.getChildAt(0);
            int padding = DensityUtils.dip2px(fragment.tabLayout.getContext(), 10.0F);
            for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                View tabView = mTabsContainer.getChildAt(i);
                Field textField = tabView.getClass().getDeclaredField("mTextView");
                textField.setAccessible(true);

                TextView textView = (TextView) textField.get(tabView);
                // Padding is cleared so that the width set below equals the text width alone, not
                // text plus padding.
                tabView.setPadding(0, 0, 0, 0);
                int width = textView.getWidth();
                // A zero width means the label has not been laid out yet. measure(0, 0) passes
                // UNSPECIFIED specs, so getMeasuredWidth gives the text's natural width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;
                params.leftMargin = padding;
                params.rightMargin = padding;
                // Setting the params again is what makes the new width and margins take effect at
                // the next layout.
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (Exception ignored) {
        }
    }
}
