/*
 * Shows UserInfoLabel entries as text items. A selected label gets the view's selected state and
 * white text; an unselected one gets gray_first text. Each bind attaches a new WealthClickListener
 * to the title, built with this adapter and the row position.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.UserInfoLabel;

import java.util.ArrayList;

public class UserInfoWealthAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<UserInfoLabel> labels = new ArrayList<>();

    WealthSelectListener listener;

    public UserInfoWealthAdapter(Context context) {
        this.context = context;
    }

    public final void setLabels(ArrayList<UserInfoLabel> labels) {
        // Keeps the caller's list itself rather than a copy, so later edits to it show on the next
        // bind. Passing null makes getItemCount report 0.
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (labels != null) {
            return labels.size();
        }
        return 0;
    }

    public final void setListener(WealthSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WealthViewHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_userinfo_wealth_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        WealthViewHolder viewHolder = (WealthViewHolder) holder;

        viewHolder.titleView.setText(labels.get(position).getLebel());
        viewHolder.titleView.setSelected(labels.get(position).isSelect());
        if (labels.get(position).isSelect()) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.gray_first));
        }

        viewHolder.titleView.setOnClickListener(new WealthClickListener(this, position));
    }
}
