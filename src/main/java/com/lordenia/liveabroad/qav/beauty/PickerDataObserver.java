/*
 * Data-set observer for a TXHorizontalPickerView whose first child is the ViewGroup holding the
 * item views. Both onChanged and onInvalidated start by emptying that holder.
 */
package com.lordenia.liveabroad.qav.beauty;

import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.Adapter;

final class PickerDataObserver extends DataSetObserver {
    private TXHorizontalPickerView view;

    PickerDataObserver(TXHorizontalPickerView picker) {
        super();
        this.view = picker;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // The cast relies on the picker's first child being a ViewGroup; getChildAt(0) returns
        // null when the picker has no child.
        final ViewGroup hostView = (ViewGroup) this.view.getChildAt(0);
        hostView.removeAllViews();
        Adapter adapter = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            hostView.addView(adapter.getView(i, null, hostView));
        }
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        ((ViewGroup)this.view.getChildAt(0)).removeAllViews();
    }
}
