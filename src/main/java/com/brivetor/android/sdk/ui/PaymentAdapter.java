package com.brivetor.android.sdk.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
class PaymentAdapter extends BaseAdapter {
    private List<PopularPayment> items = new ArrayList<PopularPayment>();

    final SelectMorePaymentFragment fragment;

    PaymentAdapter(SelectMorePaymentFragment fragment) {
        this.fragment = fragment;
    }

    public PopularPayment paymentAt(int position) {
        return this.items.get(position);
    }

    public void setItems(List<PopularPayment> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.paymentAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopularPayment payment = this.paymentAt(position);
        View view;
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            view = this.fragment.createItemView();
            holder.icon = this.fragment.iconView;
            holder.nameText = this.fragment.nameView;
            holder.nameText.setTypeface(Typeface.create("sans-serif-light",
                    Typeface.NORMAL));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder2) view.getTag();
        }
        holder.nameText.setText(payment.getName());
        Bitmap pmIcon = ImageUtils.getPaymentIcon(this.fragment.getActivity(),
                payment.getPMId());
        if (pmIcon != null) {
            holder.icon.setImageBitmap(pmIcon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }

}
