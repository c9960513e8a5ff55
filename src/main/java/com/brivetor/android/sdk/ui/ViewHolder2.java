package com.brivetor.android.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
    public TextView nameText;
    public ImageView icon;
}
