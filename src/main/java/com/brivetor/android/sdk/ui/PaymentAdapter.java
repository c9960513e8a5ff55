/*
 * Backs the payment ListViews with PopularPayment rows. The mode is fixed by whichever fragment
 * reference is non-null, and getCount, getItem and getView all branch on it. Each mode keeps its
 * own backing list, which is replaced wholesale and followed by notifyDataSetChanged. A new row is
 * built by asking the owning fragment for an item view, then reading that fragment's freshly set
 * iconView and nameView into a ViewHolder2 kept as the row's tag for reuse.
 */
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

// One adapter for both payment lists: made for SelectMorePaymentFragment (setItems/paymentAt) or for
// SelectPaymentFragment (updatePayments/getPayment); each list's rows are built as its fragment does.
@SuppressLint("NewApi")
public class PaymentAdapter extends BaseAdapter {
    /**
     * Rows used in the SelectMorePaymentFragment mode.
     */
    private List<PopularPayment> items = new ArrayList<PopularPayment>();

    final SelectMorePaymentFragment fragment;

    final SelectPaymentFragment paymentFragment;

    /**
     * Rows used in the SelectPaymentFragment mode.
     */
    private List<PopularPayment> payments = new ArrayList<PopularPayment>();

    PaymentAdapter(SelectMorePaymentFragment fragment) {
        this.fragment = fragment;
        this.paymentFragment = null;
    }

    public PaymentAdapter(SelectPaymentFragment paymentFragment) {
        this.fragment = null;
        this.paymentFragment = paymentFragment;
    }

    public PopularPayment paymentAt(int position) {
        return this.items.get(position);
    }

    public void setItems(List<PopularPayment> items) {
        // Copies into the adapter's own list, so later structural changes to the caller's list
        // don't alter the rows until the next setItems.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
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
        return this.fragment != null ? this.items.size() : payments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment != null ? this.paymentAt(position) : getPayment(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot, not the payment, across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.fragment != null ? getMoreView(position, convertView)
                : getPaymentView(position, convertView);
    }

    private View getMoreView(int position, View convertView) {
        PopularPayment payment = this.paymentAt(position);
        View view;
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // createItemView sets the fragment's iconView and nameView as a side effect. The
            // holder must read them right after this call, before another row is built.
            view = this.fragment.createItemView();
            holder.icon = this.fragment.iconView;
            holder.nameText = this.fragment.nameView;
            holder.nameText.setTypeface(Typeface.create("sans-serif-light",
                    Typeface.NORMAL));
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row reuses the views saved in its tag.
            holder = (ViewHolder2) view.getTag();
        }
        holder.nameText.setText(payment.getName());
        Bitmap pmIcon = ImageUtils.getPaymentIcon(this.fragment.getActivity(),
                payment.getPMId());
        if (pmIcon != null) {
            holder.icon.setImageBitmap(pmIcon);
        } else {
            // Hides the icon when ImageUtils has no bitmap for this PM id.
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }

    private View getPaymentView(int position, View view) {
        ViewHolder2 holder;
        if (view == null) {
            holder = new ViewHolder2(paymentFragment);
            view = paymentFragment.createItemView();
            holder.icon = paymentFragment.iconView;
            holder.name = paymentFragment.nameView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        holder.name.setText(getPayment(position)
                .getName());
        Bitmap icon = ImageUtils.getPaymentIcon(paymentFragment.getActivity(), getPayment(position)
                .getPMId());

        if (icon != null) {
            holder.icon.setImageBitmap(icon);
            // Made visible again because a recycled row may have been hidden for an earlier
            // payment that had no icon.
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        return view;
    }

}
