/*
 * Shows RobeUser cards in a RecyclerView with the avatar, country flag, nickname, a
 * location/age/profession line and up to three tags. setUsers replaces the contents, and
 * onBindViewHolder fills each card from the list. The click listener is stored here and used by
 * RobeViewHolder, which is built with this adapter.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;

public class RobeAdapter extends RecyclerView.Adapter {

    private Context context;
    ArrayList<RobeUser> users;

    public RobeAdapter(Context context) {
        this.context = context;
    }


    /**
     * The list is reused and refilled, so later changes to the passed list's membership do not
     * reach the adapter.
     */
    public final void setUsers(ArrayList<RobeUser> u) {
        if (users == null) {
            users = new ArrayList<RobeUser>();
        } else {
            users.clear();
        }
        users.addAll(u);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    RobeClickListener listener;

    public final void setOnUserClickListener(RobeClickListener l) {
        this.listener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RobeViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.activity_peng_robe_item,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RobeViewHolder uHolder = (RobeViewHolder) holder;
        // When the device token store reports chat hidden as 1, the chat view is hidden.
        if (AppStatus.getInstance().getDeviceTokenStore().getChatHidden() == 1) {
            uHolder.chatView.setVisibility(View.GONE);
        }

        RobeUser item = users.get(position);
        String headImg = item.getHeadImg();
        GlideUtils.loadPlaceholderImage(context, headImg, uHolder.avatarView);
        PicassoUtils.loadUrl(context, uHolder.countryIcon, item.getNationImg());
        String nick = item.getNick();
        // The nickname is passed through ChecksumTable.ellipsize with a limit of 6.
        uHolder.nicknameView.setText(ChecksumTable.ellipsize(nick, 6));
        /**
         * 地址/年龄/职业
         */
        String address = "";
        // Later non-empty fields overwrite earlier ones, so city beats province beats nation. For
        // example, nation "X" and province "Y" with an empty city give "Y".
        if (!TextUtils.isEmpty(item.getNation())) {
            address = item.getNation();
        }
        if (!TextUtils.isEmpty(item.getProvince())) {
            address = item.getProvince();
        }
        if (!TextUtils.isEmpty(item.getCity())) {
            address = item.getCity();
        }
        String age;
        // An age of 0 or below shows the userinfo_secert string instead of a number.
        if (item.getAge() > 0) {
            age = item.getAge() + "";
        } else {
            age = context.getString(R.string.userinfo_secert);
        }
        uHolder.infosView.setText(address + "/" + age + "/" + item.getProfession());
        String appearance;
        // Users with sex 0 show appearance tags; all others show treasure tags.
        if (item.getSex() == 0) {
            appearance = item.getAppearance();
        } else {
            appearance = item.getTreasure();
        }
        // All three tag views are hidden first, so a recycled card shows no stale tags.
        uHolder.appearanceView.setVisibility(View.GONE);
        uHolder.appearance1View.setVisibility(View.GONE);
        uHolder.appearance2View.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(appearance)) {
            // Only the first three "#"-separated tags are shown. A value of just "#" splits to an
            // empty array, so the length checks guard each index.
            String app[] = appearance.split("#");
            if (app.length > 0) {
                uHolder.appearanceView.setText(app[0]);
                uHolder.appearanceView.setVisibility(View.VISIBLE);
            }
            if (app.length >= 2) {
                uHolder.appearance1View.setText(app[1]);
                uHolder.appearance1View.setVisibility(View.VISIBLE);
            }

            if (app.length >= 3) {
                uHolder.appearance2View.setText(app[2]);
                uHolder.appearance2View.setVisibility(View.VISIBLE);
            }
        }
    }

}
