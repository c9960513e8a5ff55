/*
 * Binds Userinfo entries to the rows of a CommonBaseAdapter list using the fragment_main_userinfo
 * layout. convert fills each row with the avatar, nickname, VIP and auth icons, a level badge, the
 * country flag, a location/age/profession line, up to three tags, the signature, photo and video
 * counts, last-login time and distance. setUsers swaps the data through setNewData. Rows are
 * recycled, so each optional view gets its visibility set again on every bind.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.CommonBaseAdapter;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

/**
 * 用户列表一级页
 */
public class MainFirstUserListAdapter extends CommonBaseAdapter {
    private Context context;

    /**
     * datas is a raw List, but convert casts every element to Userinfo, so it must hold only
     * Userinfo objects.
     */
    public MainFirstUserListAdapter(Context context, List datas, boolean filterDups) {
        super(context,datas,filterDups);
        this.context = context;
    }

    /** Shows these users in place of the current list. */
    public final void setUsers(List<Userinfo> users) {
        setNewData(users);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_main_userinfo;
    }

    @Override
    protected final void convert(ViewHolder holder, Object bean, int position) {
        // Cast is safe only while the list holds Userinfo objects (see the constructor).
        Userinfo userinfo = (Userinfo) bean;
        //头像
        holder.setVisibility(R.id.roundimg, View.VISIBLE);
        GlideUtils.loadImage(context, userinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));

        //昵称
        String nick = userinfo.getNick();
        // The nickname is passed through ChecksumTable.ellipsize with a limit of 6 before it is
        // shown.
        holder.setText(R.id.nickname, ChecksumTable.ellipsize(nick,6));

        //Vip 是否认证
        holder.setVisibility(R.id.vip, userinfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.auth, userinfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
        // Authenticated users show the diamond badge and all others show the wealth badge. Both
        // badge views are toggled each time so a recycled row never shows the badge of its
        // previous user.
        if (userinfo.getIsAuth() == 1) {
            //显示钻石等级徽章
            holder.setVisibility(R.id.tvUserGoldLevel, View.GONE);
            holder.setVisibility(R.id.tvUserDiamondLevel,View.VISIBLE);
            LevelBadge.setDiamondLevelBadge(userinfo.getDiamondLevel(),(TextView)holder.getView(R.id.tvUserDiamondLevel));
        } else {
            //显示财富徽章
            holder.setVisibility(R.id.tvUserGoldLevel, View.VISIBLE);
            holder.setVisibility(R.id.tvUserDiamondLevel,View.GONE);
            LevelBadge.setWealthLevelBadge(userinfo.getGoldLevel(),(TextView)holder.getView(R.id.tvUserGoldLevel));
        }
        // The VIP and auth icons are loaded on every bind, whether or not they are visible.
        GlideUtils.loadImage(context, R.drawable.useritem_vip, (ImageView) holder.getView(R.id.vip));
        GlideUtils.loadImage(context, R.drawable.useritem_auth, (ImageView) holder.getView(R.id.auth));



        // 国家标签
        holder.setImageUrl(context, R.id.country, userinfo.getNationImg());

        //地址/年龄/职业
        String address = "";
        // Later non-empty fields overwrite earlier ones, so city beats province beats nation. For
        // example, nation "X", empty province and city "Z" give "Z".
        if (!TextUtils.isEmpty(userinfo.getNation())) {
            address = userinfo.getNation();
        }
        if (!TextUtils.isEmpty(userinfo.getProvince())) {
            address = userinfo.getProvince();
        }
        if (!TextUtils.isEmpty(userinfo.getCity())) {
            address = userinfo.getCity();
        }
        String age;
        // An age of 0 or below shows the userinfo_secert string instead of a number.
        if (userinfo.getAge() > 0) {
            age = "" + userinfo.getAge();
        } else {
            age = context.getString(R.string.userinfo_secert);
        }
        // For example, city "Z", age 25 and profession "P" give "Z/25/P"; the profession is
        // appended as it is.
        holder.setText(R.id.infos, address + "/" + age + "/" + userinfo.getProfession());

        //形象标签，以#分隔
        String appearance;
        // Users with sex 0 show their appearance tags; all others show their treasure tags.
        if (userinfo.getSex() == 0) {
            appearance = userinfo.getAppearance();
        } else {
            appearance = userinfo.getTreasureTag();
        }
        // All three tag views are hidden first, so a recycled row shows no stale tags.
        holder.setVisibility(R.id.appearance, View.GONE);
        holder.setVisibility(R.id.appearance1, View.GONE);
        holder.setVisibility(R.id.appearance2, View.GONE);
        if (!TextUtils.isEmpty(appearance)) {
            // Only the first three tags are shown, so "a#b#c#d" shows a, b and c. A value of just
            // "#" splits to an empty array, which is why the length is checked before app[0] is
            // read.
            String app[] = appearance.split("#");
            if (app.length > 0) {
                holder.setText(R.id.appearance, app[0]);
                holder.setVisibility(R.id.appearance, View.VISIBLE);
            }
            if (app.length >= 2) {
                holder.setText(R.id.appearance1, app[1]);
                holder.setVisibility(R.id.appearance1, View.VISIBLE);
            }

            if (app.length >= 3) {
                holder.setText(R.id.appearance2, app[2]);
                holder.setVisibility(R.id.appearance2, View.VISIBLE);
            }
        }

        //签名
        String sign = userinfo.getBrief();
        holder.setText(R.id.sign, sign);
        //图片数量
        holder.setText(R.id.album_num, userinfo.getPhotoNum() + "");
        //视频数量
        holder.setText(R.id.vedio_num, userinfo.getVideoNum() + "");
        holder.setText(R.id.time, CommonUtils.getRelativeTime(context, userinfo.getLastLoginTime()));

        holder.setVisibility(R.id.ll_right, View.VISIBLE);
        // Distances of 1000 and more are shown in whole kilometres, truncated, so 2500 becomes
        // "2KM". Smaller distances are shown in metres with an "M" suffix. Zero clears the text
        // and hides the separator line.
        if (userinfo.getDistance() >= 1000) {
            holder.setText(R.id.distance, (int) (userinfo.getDistance() / 1000) + "KM");
            holder.setVisibility(R.id.line, View.VISIBLE);
        } else {
            if (userinfo.getDistance() == 0) {
                holder.setText(R.id.distance, "");
                holder.setVisibility(R.id.line, View.GONE);
            } else {
                holder.setText(R.id.distance, userinfo.getDistance() + "M");
                holder.setVisibility(R.id.line, View.VISIBLE);
            }
        }

    }


}
