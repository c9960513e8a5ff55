/*
 * Caches the views of one FragmentInviteAdapter row: a level flag image with its text, the name
 * and money texts, the base layout, and the round user avatar inside its head layout. The binding
 * code sets these fields directly.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.RoundImageView;

final class InviteViewHolder extends RecyclerView.ViewHolder {

    ImageView levelFlag;
    TextView levelFlagText;
    TextView name;
    TextView money;
    RelativeLayout userHeadLayout;
    RelativeLayout baseLayout;
    RoundImageView userHead;
	private FragmentInviteAdapter adapter;

    /**
     * Every field is looked up by id in the given row view. A missing id leaves that field null.
     */
    public InviteViewHolder(FragmentInviteAdapter adapter, View view) {
        super(view);
	    this.adapter = adapter;
        levelFlag=(ImageView)view.findViewById(R.id.levelFlagPos);
        levelFlagText = (TextView)view.findViewById(R.id.levelFlagPosTxt);
        name = (TextView)view.findViewById(R.id.name);
        money = (TextView)view.findViewById(R.id.money);
        userHeadLayout = (RelativeLayout)view.findViewById(R.id.layUserHeadMain);
        baseLayout = (RelativeLayout)view.findViewById(R.id.baseLay);
        userHead = (RoundImageView)view.findViewById(R.id.userHeadImg);
    }

}
