package com.brivetor.android.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {

    final SelectPaymentFragment fragment;
	
	public TextView name;
	public ImageView icon;
	
	ViewHolder2(SelectPaymentFragment selectPaymentFragment) {
		this.fragment = selectPaymentFragment;
	}
}
