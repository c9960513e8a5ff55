package com.brivetor.android.sdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends BaseAdapter{

	final SelectPaymentFragment fragment;

	private List<PopularPayment> payments = new ArrayList<PopularPayment>();

	public PaymentAdapter(SelectPaymentFragment paymentFragment) {
		fragment = paymentFragment;
	}

	public PopularPayment getPayment(int position) {
		return payments.get(position);
	}

	public void updatePayments(List<PopularPayment> payments) {
		this.payments.clear();
		this.payments.addAll(payments);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int position) {
		return getPayment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder2 holder;
		if (view == null) {
			holder = new ViewHolder2(fragment);
			view = fragment.createItemView();
			holder.icon = fragment.iconView;
			holder.name = fragment.nameView;
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}

		holder.name.setText(getPayment(position)
				.getName());
		Bitmap icon = ImageUtils.getPaymentIcon(fragment.getActivity(), getPayment(position)
				.getPMId());
		
		if (icon != null) {
			holder.icon.setImageBitmap(icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		return view;
	}

}
