/*
 * Shows user avatars from UserComparable entries in item_live_userlevel cells. addUsers appends to
 * the list and clear empties it, and each is followed by a full refresh. The click listener is
 * stored here and used by UserIconViewHolder, which is built with this adapter.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.UserComparable;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.ArrayList;

public class RecyclerLiveUserLevelAdapter extends RecyclerView.Adapter {

    private Context context;
    ArrayList<UserComparable> users;

    public RecyclerLiveUserLevelAdapter(Context context) {
        this.context = context;
    }


    public final void addUsers(ArrayList<UserComparable> userComparables) {
        // The list is created on the first add, so the count is 0 until then.
        if (users == null) {
            users = new ArrayList<>();
        }
        // Entries are appended with no duplicate check, so adding the same list twice shows each
        // user twice.
        users.addAll(userComparables);
        notifyDataSetChanged();
    }

    public final void clear() {
        if (users != null) {
            // The list object is kept and only emptied.
            users.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    UserClickListener listener;

    public final void setOnUserClickListener(UserClickListener l) {
        this.listener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UserIconViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_live_userlevel,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserIconViewHolder uHolder = (UserIconViewHolder) holder;
        String headImg = users.get(position).getUserIcon();
        // The avatar is loaded with a placeholder while the image arrives.
        GlideUtils.loadPlaceholderImage(context, headImg, uHolder.userIcon);
    }

}
