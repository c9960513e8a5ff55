/*
 * Shows a ranking list of InviteBean rows. With rankType 1, the first three positions get their
 * own background colour, rank badge and avatar frame, later rows show "NO.n", and each row shows
 * its money amount. Any other rankType draws every row as a plain "NO.n" row without money. Each
 * avatar carries its user id as a tag, and tapping it forwards that id to the listener unless it
 * is the logged-in user's own id.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.InviteBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentInviteAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * May be set to null by setInviteList; getItemCount and appendInvites both handle that case.
     */
    private List<InviteBean> inviteList = new ArrayList<>();
    private Context context;
    private OnPageChangeListener clickListener;
    /**
     * A value of 1 selects the ranked style with medals and money; every other value selects the
     * plain style.
     */
    private int rankType;


    public FragmentInviteAdapter(Context context, int i) {
        this.context = context;
        rankType = i;
    }

    /**
     * The list is stored by reference, so appendInvites later adds to the caller's list as well.
     */
    public final void setInviteList(List<InviteBean> inviteList) {
        this.inviteList = inviteList;
        notifyDataSetChanged();
    }

    public final void appendInvites(List<InviteBean> inviteList) {
        if (this.inviteList == null) {
            this.inviteList = new ArrayList<>();
        }
        // The old size is captured before addAll, so it is the first inserted position; for
        // example, 10 existing rows plus 5 new ones notifies positions 10 to 14.
        int index = this.inviteList.size();
        this.inviteList.addAll(inviteList);
        notifyItemRangeInserted(index, inviteList.size());

    }

    @Override
    public int getItemCount() {
        return inviteList == null ? 0 : inviteList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
        // Any exception while binding is printed and swallowed, and the row keeps whatever content
        // it already showed.
        try {
            InviteBean inviteBean = inviteList.get(position);
            if (rankType == 1) {
                // The badge is made visible again first because rows from position 3 on hide it,
                // and a recycled holder can come back to a top-three position.
                inviteViewHolder.levelFlag.setVisibility(View.VISIBLE);
                if (position == 0) {
                    inviteViewHolder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.qav_level_1));
                    inviteViewHolder.levelFlag.setImageResource(R.drawable.qav_rank_1);
                    inviteViewHolder.userHeadLayout.setBackgroundResource(R.drawable.circle_bg_level_1);
                    inviteViewHolder.levelFlagText.setVisibility(View.GONE);

                } else if (position == 1) {
                    inviteViewHolder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.qav_level_2));
                    inviteViewHolder.levelFlag.setImageResource(R.drawable.qav_rank_2);
                    inviteViewHolder.userHeadLayout.setBackgroundResource(R.drawable.circle_bg_level_2);
                    inviteViewHolder.levelFlagText.setVisibility(View.GONE);

                } else if (position == 2) {
                    inviteViewHolder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.qav_level_3));
                    inviteViewHolder.levelFlagText.setVisibility(View.GONE);
                    inviteViewHolder.levelFlag.setImageResource(R.drawable.qav_rank_3);
                    inviteViewHolder.userHeadLayout.setBackgroundResource(R.drawable.circle_bg_level_3);
                } else {
                    // Rows from the fourth on show a text rank: position 3 is labelled "NO.4".
                    inviteViewHolder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    inviteViewHolder.levelFlag.setVisibility(View.GONE);
                    inviteViewHolder.levelFlagText.setVisibility(View.VISIBLE);
                    inviteViewHolder.levelFlagText.setText("NO." + (position + 1));
                    inviteViewHolder.userHeadLayout.setBackgroundResource(R.drawable.circle_bg_level_nromal);
                }
                inviteViewHolder.money.setVisibility(View.VISIBLE);
                inviteViewHolder.money.setText(inviteBean.getMoney() + "");
            } else {
                // Every view touched by the ranked branch is reset here, so a holder recycled from
                // ranked mode does not keep a medal or money.
                inviteViewHolder.baseLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                inviteViewHolder.levelFlag.setVisibility(View.GONE);
                inviteViewHolder.levelFlagText.setVisibility(View.VISIBLE);
                inviteViewHolder.userHeadLayout.setBackgroundResource(R.drawable.circle_bg_level_nromal);
                inviteViewHolder.levelFlagText.setText("NO." + (position + 1));
                inviteViewHolder.money.setVisibility(View.GONE);
            }
            // onClick casts this tag back to Integer.
            inviteViewHolder.userHead.setTag(inviteBean.getUserId());
            PicassoUtils.loadUrlWithPlaceholder(context, inviteViewHolder.userHead, inviteBean.getHeadImg(), R.drawable.pop_empty);
            inviteViewHolder.name.setText(ChecksumTable.ellipsize(inviteBean.getNick(), 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per holder, not on every bind; the adapter itself
        // handles the click.
        InviteViewHolder holder = new InviteViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_rank, parent, false));
        holder.userHead.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userHeadImg:
                if (clickListener != null) {
                    // Tapping one's own avatar is ignored.
                    if ((Integer) v.getTag() == AppStatus.getInstance().getDataManager().getUserId()) {
                        return;
                    }
                    // The listener receives the user id from the tag, not the adapter position.
                    clickListener.onPositionChanged((Integer) v.getTag());
                }
                break;
        }
    }

    public final void setInviteClickListener(OnPageChangeListener onPageChangeListener) {
        clickListener = onPageChangeListener;
    }
}
