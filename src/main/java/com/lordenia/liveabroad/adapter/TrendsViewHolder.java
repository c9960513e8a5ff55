/*
 * Holds the views of one post in the trends details list and turns taps on four of them into
 * TrendsActionListener calls. Views are looked up once at creation. The content area, like view,
 * avatar and message view share this holder as their click listener, and onClick tells them apart
 * by id. Every call reads the adapter's single dynamicBean rather than an item at this holder's
 * position, so all holders report the same post.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.SquareImageView;

final class TrendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TrendsDetailsAdapter adapter;
    private Context context;

    ImageView avatarView;
    TextView nicknameView;
    TextView infoView;
    TextView distanceView;
    TextView timeView;
    TextView signView;
    TextView msgView;
    private ImageView zanView;
    View distanceLine;

    ImageView vipIcon;
    ImageView authIcon;
    ImageView countryIcon;
    TextView appearanceView;
    TextView appearance1View;
    TextView appearance2View;

    private ImageView topIcon;
    SquareImageView photoView;
    private TextView deleteView;
    private LinearLayout contentLayout;

    public TrendsViewHolder(TrendsDetailsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();

        com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
        distanceLine = itemView.findViewById(R.id.distance_line);
        avatarView = itemView.findViewById(R.id.roundimg);
        nicknameView = itemView.findViewById(R.id.nickname);
        infoView = itemView.findViewById(R.id.infos);
        distanceView = itemView.findViewById(R.id.distance);
        timeView = itemView.findViewById(R.id.time);
        signView = itemView.findViewById(R.id.sign);
        msgView = itemView.findViewById(R.id.tv_msg);
        zanView = itemView.findViewById(R.id.tv_zan);


        vipIcon = itemView.findViewById(R.id.vip);
        authIcon = itemView.findViewById(R.id.auth);
        countryIcon = itemView.findViewById(R.id.country);
        appearanceView = itemView.findViewById(R.id.appearance);
        appearance1View = itemView.findViewById(R.id.appearance1);
        appearance2View = itemView.findViewById(R.id.appearance2);
        topIcon = itemView.findViewById(R.id.iv_top);
        photoView = itemView.findViewById(R.id.photo);
        deleteView = itemView.findViewById(R.id.delete);
        contentLayout = itemView.findViewById(R.id.content);
        // Only these four views are wired for taps; the other views found above take no taps here.
        contentLayout.setOnClickListener(this);
        zanView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        msgView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, every tap is ignored.
        if (adapter.listener == null)
            return;

        switch (v.getId()) {
            case R.id.content:
                // A tap on the content area only asks the listener for data and passes nothing
                // about the post.
                adapter.listener.getData();
                break;
            case R.id.tv_zan:
                adapter.listener.onZanClick(adapter.dynamicBean);
                break;
            case R.id.roundimg:
                // The avatar tap passes the user id stored in the post's mUserinfo.
                adapter.listener.onAvatarClick(adapter.dynamicBean.mUserinfo.getUserId());
                break;
            case R.id.tv_msg:
                // The message tap uses 0 as the comment id and passes the id and nickname from the
                // post's mUserinfo.
                adapter.listener.onMessageClick(0, adapter.dynamicBean.mUserinfo.getUserId(), adapter.dynamicBean.mUserinfo.getNick());
                break;
        }
    }
}
