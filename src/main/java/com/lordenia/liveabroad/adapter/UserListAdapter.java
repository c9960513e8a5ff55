/*
 * Backs a ListView of user rows built from DialogBean entries, held in a private list that only
 * appendDialogs and removeFirstDialog change. getView reuses rows through a UserViewHolder kept as
 * the row's tag. It then fills in the nickname and a location, age and profession line. It also
 * sets the brief, photo and video counts, VIP and auth icons, rounded avatar and country flag.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.DialogBean;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class UserListAdapter extends BaseAdapter {

    private ArrayList<DialogBean> dialogs;
    private Context context;

    public UserListAdapter(Context context) {
        this.context = context;
        dialogs = new ArrayList<>();
    }

    /**
     * Appends the rows and notifies, whether or not the list was empty before the append.
     */
    public final void appendDialogs(Collection<DialogBean> subDialogs) {
        if (isEmpty()) {
            this.dialogs.addAll(subDialogs);
            notifyDataSetChanged();
        } else {
            this.dialogs.addAll(subDialogs);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the row at index 0 and refreshes; an empty list is left as it is, with no refresh.
     */
    public final void removeFirstDialog(int userId) {
        if (dialogs.size() > 0) {
            dialogs.remove(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isEmpty() {
        return dialogs.isEmpty();
    }

    @Override
    public final int getCount() {
        return dialogs.size();
    }

    @Override
    public final Object getItem(int position) {
        // On an empty list this returns null; on a non-empty list an out-of-range position throws.
        if (dialogs != null && dialogs.size() != 0)
            return dialogs.get(position);
        return null;

    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (null == convertView) {
            // Inflating against the parent without attaching applies the parent's layout params
            // while leaving the ListView to add the row.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_main_first_chosen_item, parent, false);
            holder = new UserViewHolder(this);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            holder.infoView = (TextView) convertView.findViewById(R.id.infos);
            holder.signView = (TextView) convertView.findViewById(R.id.sign);
            holder.albumNumView = (TextView) convertView.findViewById(R.id.album_num);
            holder.videoNumView = (TextView) convertView.findViewById(R.id.vedio_num);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip);
            holder.authIcon = (ImageView) convertView.findViewById(R.id.auth);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.country);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        DialogBean bean = dialogs.get(position);
        holder.nicknameView.setText(bean.getNick());

        // 城市，年龄，行业
        String cityAgeCareer = !TextUtils.isEmpty(bean.getNation()) ? bean.getNation() : "";
        // Each non-empty level overrides the one before it, so city beats province and province
        // beats nation. For example, with nation X, an empty province and city Y, the line starts
        // with Y.
        cityAgeCareer = !TextUtils.isEmpty(bean.getProvince()) ? bean.getProvince() : cityAgeCareer;
        cityAgeCareer = !TextUtils.isEmpty(bean.getCity()) ? bean.getCity() : cityAgeCareer;


        // Age and profession are always appended after a slash, so city Y, age 25 and profession P
        // give Y/25/P. An age of 0 or less shows the userinfo_secert string instead of a number.
        if (bean.getAge() > 0) {
            cityAgeCareer += "/" + bean.getAge();
        } else {
            cityAgeCareer += "/" + context.getString(R.string.userinfo_secert);
        }

        cityAgeCareer += "/" + bean.getProfession();

        holder.infoView.setText(cityAgeCareer);
        holder.signView.setText(bean.getBrief());
        // Appending an empty string turns the count into text, so setText does not treat the int
        // as a resource id.
        holder.albumNumView.setText(bean.getPhotoNum() + "");
        holder.videoNumView.setText(bean.getVideoNum() + "");
        // Only a flag of exactly 1 shows the icon; any other value hides it.
        holder.vipIcon.setVisibility(bean.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        holder.authIcon.setVisibility(bean.getIsAuth() == 1 ? View.VISIBLE : View.GONE);

        // The badge drawables are loaded on every bind, whether the icons are shown or hidden.
        GlideUtils.loadImage(context, R.drawable.useritem_vip, holder.vipIcon);
        GlideUtils.loadImage(context, R.drawable.useritem_auth, holder.authIcon);

        GlideUtils.loadRoundedImage(context, bean.getHeadImg(), 10, holder.avatarView);
        PicassoUtils.loadUrl(context, holder.countryIcon, bean.getNationImg());
        return convertView;
    }

}
