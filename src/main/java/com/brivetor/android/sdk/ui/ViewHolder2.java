package com.brivetor.android.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

// One holder for both payment lists: "more" rows use nameText, the first list's rows use name.
class ViewHolder2 {

    final SelectPaymentFragment fragment;

    public TextView nameText;
    public TextView name;
    public ImageView icon;

    ViewHolder2() {
        this.fragment = null;
    }

    ViewHolder2(SelectPaymentFragment selectPaymentFragment) {
        this.fragment = selectPaymentFragment;
    }
}
