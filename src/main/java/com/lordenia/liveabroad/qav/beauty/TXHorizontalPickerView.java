/*
 * HorizontalScrollView used as a horizontal picker. Each of its three constructors creates a
 * PickerDataObserver bound to this view, and that observer treats the view's single child as the
 * container for item views.
 */
package com.lordenia.liveabroad.qav.beauty;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TXHorizontalPickerView extends HorizontalScrollView {

    private DataSetObserver dataObserver;

    public TXHorizontalPickerView(Context context) {
        super(context);
        initObserver();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initObserver();
    }

    /**
     * Shared by all three constructors, so every way of creating the view ends up with an
     * observer.
     */
    private void initObserver() {
        dataObserver = new PickerDataObserver(this);
    }
}
