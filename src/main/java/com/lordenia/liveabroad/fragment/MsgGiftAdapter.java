/*
 * Binds each gift-message row: the sender's avatar, shortened nickname, auth badge, country flag,
 * a location/age/profession line, and the gift image with its count.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

final class MsgGiftAdapter extends BaseRecyclerAdapter {

    private MsgGiftFragment fragment;

    MsgGiftAdapter(MsgGiftFragment fragment, Context context, List<?> data, int multiItemType) {
        super(context, null, R.layout.fragment_msg_gift_item);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        MsgGiftItem data = (MsgGiftItem) item;

        // GlideUtils loads the avatar into the roundimg view using the fragment's activity as
        // context.
        GlideUtils.loadPlaceholderImage(fragment.getActivity(), data.mUserinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        // The nickname is shortened by ChecksumTable.ellipsize with the argument 6 before it is
        // shown.
        holder.setText2(R.id.nickname, ChecksumTable.ellipsize(data.mUserinfo.getNick(),6));
        // The badge shows only when isAuth equals 1; any other value hides it.
        holder.setVisible(R.id.auth, data.mUserinfo.getIsAuth() == 1);
        holder.setImage(R.id.country, data.mUserinfo.getNationImg());
        // Location falls back from city to province to nation, then to an empty string, because
        // each later non-empty field overwrites the earlier choice.
        String province = "";
        if (!TextUtils.isEmpty(data.mUserinfo.getNation())) {
            province = data.mUserinfo.getNation();
        }
        String city = province;
        if (!TextUtils.isEmpty(data.mUserinfo.getProvince())) {
            city = data.mUserinfo.getProvince();
        }
        if (!TextUtils.isEmpty(data.mUserinfo.getCity())) {
            city = data.mUserinfo.getCity();
        }
        // Example: empty city, province "Ontario", age 0 and profession "Nurse" give "Ontario/"
        // plus the userinfo_secert string plus "/Nurse". An age of 5 would show "5" instead.
        String infos = city + "/"+(data.mUserinfo.getAge() > 0 ? data.mUserinfo.getAge()+"" : fragment.getString(R.string.userinfo_secert))+"/"+data.mUserinfo.getProfession();
        holder.setText2(R.id.infos,infos );
        // A count of 3 is shown as " * 3".
        holder.setText2(R.id.gift_num, " * " + data.getCount() + "");
        holder.setGiftImage(R.id.gift_img, data.getGiftImg(), R.drawable.pop_empty);

    }
}
