/*
 * Resizes the tab views of the first fragment's tab layout so each one is exactly as wide as its
 * text, with mTabPadding margins on both sides in place of padding. It runs as a Runnable and
 * reads each tab's label through reflection.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.utils.ChannelUtils;

import java.lang.reflect.Field;

final class TabPaddingRunnable implements Runnable {

    private MainFirstFragment fragment;

    TabPaddingRunnable(MainFirstFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Shrinks every tab to its text width, reading the tab view's private text field
        try {
            int realWidth = 0;
            // The tab layout's first child is taken as the container holding one view per tab.
            LinearLayout mTabsContainer = (LinearLayout) fragment.tabLayout.getChildAt(0);
            int mTabPadding = ChannelUtils.dp2px(fragment.tabLayout.getContext(), 10.0f);
            for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                View tabView = mTabsContainer.getChildAt(i);
                // Reflection needs a field named mTextView on the tab view class. If it is absent,
                // the exception ends the whole loop, and later tabs keep their old size.
                Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                realWidth = textView.getWidth();
                // A width of 0 means the text has not been laid out yet. measure(0, 0) passes
                // UNSPECIFIED specs in both directions, which yields its natural width.
                if (realWidth == 0) {
                    textView.measure(0, 0);
                    realWidth = textView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // For example, a tab whose text measures 60 px gets width 60, with mTabPadding as
                // the margin on each side.
                params.width = realWidth;
                params.leftMargin = mTabPadding;
                params.rightMargin = mTabPadding;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }

        } catch (Exception e) {

        }
    }
}
