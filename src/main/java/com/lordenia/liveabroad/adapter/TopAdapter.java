/*
 * Shows PopBean entries in the fragment_main_first_recommend_spreaditem layout, each as an image
 * and a nickname. The bean's id picks the image: 0 shows the pop_empty drawable, -1 shows the
 * main_tab_first_add drawable, and any other id loads the bean's head image. setBeans replaces the
 * whole list and refreshes the view.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.PopBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.ArrayList;

public class TopAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Stays null until the first setBeans call, which is why getItemCount returns 0 for a null
     * list.
     */
    ArrayList<PopBean> beans;
    PopClickListener   listener;

    public TopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reuses the existing list when there is one, clearing it and copying the new entries in. The
     * caller's list object is never held directly.
     */
    public final void setBeans(ArrayList<PopBean> list) {
        if (this.beans == null) {
            this.beans = new ArrayList<>();
        } else {
            this.beans.clear();
        }
        this.beans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.beans != null) {
            return this.beans.size();
        }
        return 0;
    }

    public final void setListener(PopClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_first_recommend_spreaditem, parent, false);

        return new TopViewHolder(this, convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        TopViewHolder viewHolder = (TopViewHolder) holder;

        PopBean bean = beans.get(position);

        if (bean.getId() == 0) {
            viewHolder.userImage.setImageResource(R.drawable.pop_empty);
        } else {
            if (bean.getId() == -1) {
                viewHolder.userImage.setImageResource(R.drawable.main_tab_first_add);
            } else {
                GlideUtils.loadPlaceholderImage(context, bean.getHeadImg(), viewHolder.userImage);
            }
        }
        // Every row passes its nickname to ChecksumTable.ellipsize with 4, including the rows with
        // placeholder ids 0 and -1.
        viewHolder.userNick.setText(ChecksumTable.ellipsize(bean.getNick(), 4));

    }
}
