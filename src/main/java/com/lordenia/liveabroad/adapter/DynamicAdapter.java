/*
 * RecyclerView adapter for a list of DynamicBean entries. It binds author details, an optional
 * image, text content, a pinned marker and a relative time into DynamicViewHolder rows. The mode
 * chosen at construction splits the binding: any mode other than 2 shows distance, up to two
 * comment previews and the comment count, while mode 2 shows a review status and remark. Rows come
 * from setBeans, which replaces the list, and addBeans, which appends; both refresh everything.
 * Comment previews are styled by buildCommentSpan, which colours nicknames black.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;

public class DynamicAdapter extends RecyclerView.Adapter {

    /**
     * Selects the binding branch; only the value 2 is special.
     */
    int mode;
    private Context context;

    /**
     * Null until setBeans runs, and getItemCount treats null as empty.
     */
    ArrayList<DynamicBean> beans;

    public DynamicAdapter(Context context,int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DynamicViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        Userinfo mUserinfo = beans.get(position).mUserinfo;
        // The report control is hidden on the current user's own entries.
        if (mUserinfo.getUserId() == AppStatus.getInstance().getDataManager().getUserId()) {
            viewHolder.reportView.setVisibility(View.GONE);
        } else {
            viewHolder.reportView.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadPlaceholderImage(context,mUserinfo.getHeadImg(),viewHolder.avatar);
        PicassoUtils.loadUrl(context, viewHolder.countryIcon, mUserinfo.getNationImg());

        // Rows without an image hide the photo view, so a recycled row drops an earlier image.
        if (TextUtils.isEmpty(beans.get(position).getImgUrl())) {
            viewHolder.photo.setVisibility(View.GONE);
        } else {
            viewHolder.photo.setVisibility(View.VISIBLE);
            PicassoUtils.loadUrl(context,viewHolder.photo,beans.get(position).getImgUrl());
        }
        // The nickname is passed through ChecksumTable.ellipsize with 6.
        viewHolder.nickname.setText(ChecksumTable.ellipsize(mUserinfo.getNick(),6));
        viewHolder.vipIcon.setVisibility(mUserinfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.authIcon.setVisibility(mUserinfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
        // country ends up as the most specific non-empty place: city, else province, else nation,
        // else empty. With nation "A", an empty province and city "C" it becomes "C"; with only
        // the nation set, it stays "A".
        String _temp, country = "", age = "";
        if (!TextUtils.isEmpty(mUserinfo.getNation())) {
            country = mUserinfo.getNation();
        }
        _temp = country;
        if (!TextUtils.isEmpty(mUserinfo.getProvince())) {
            country = mUserinfo.getProvince();
        } else {
            country = _temp;
        }
        _temp = country;
        if (!TextUtils.isEmpty(mUserinfo.getCity())) {
            country = mUserinfo.getCity();
        } else {
            country = _temp;
        }
        // Ages of 0 or less show the secret label instead of a number.
        if (mUserinfo.getAge() > 0) {
            age += mUserinfo.getAge();
        } else {
            age = context.getString(R.string.userinfo_secert);
        }
        // Joined as place/age/profession: place "C" and age 25 give "C/25/" followed by the
        // profession.
        viewHolder.infos.setText(country + "/" + age + "/" + mUserinfo.getProfession());
        // Sex 0 uses the appearance tags; other values use the treasure tags.
        String appearance = mUserinfo.getSex() == 0 ? mUserinfo.getAppearance() : mUserinfo.getTreasureTag();
        // All three tag views are hidden first, so a recycled row keeps no tags from a previous
        // item.
        viewHolder.appearance.setVisibility(View.GONE);
        viewHolder.appearance1.setVisibility(View.GONE);
        viewHolder.appearance2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(appearance)) {
            // Tags are separated by '#' and at most three are shown, so "tall#kind" fills the
            // first two views. split drops trailing empty parts, so "#" yields no elements, which
            // the length check covers.
            String apps[] = appearance.split("#");
            if (apps.length > 0) {
                viewHolder.appearance.setText(apps[0]);
                viewHolder.appearance.setVisibility(View.VISIBLE);
            }
            if (apps.length >= 2) {
                viewHolder.appearance1.setText(apps[1]);
                viewHolder.appearance1.setVisibility(View.VISIBLE);
            }
            if (apps.length >= 3) {
                viewHolder.appearance2.setText(apps[2]);
                viewHolder.appearance2.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(beans.get(position).getContent())){
            viewHolder.sign.setVisibility(View.GONE);
        }else{
            viewHolder.sign.setVisibility(View.VISIBLE);
            viewHolder.sign.setText(beans.get(position).getContent());
        }
        if (beans.get(position).getIsTop() == 1) {
            viewHolder.topIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topIcon.setVisibility(View.GONE);
        }

        // mode 2 shows the review status instead of distance and comments
        if (mode != 2) {
            // Distances of 1000 or more show whole kilometres, truncated, so 2500 gives "2KM".
            // Values between 0 and 1000 show in metres with an M suffix, and 0 or less hides the
            // distance and its divider.
            if (beans.get(position).getDistance() >= 1000) {
                viewHolder.distance.setText((int) (beans.get(position).getDistance() / 1000) + "KM");
                viewHolder.distance.setVisibility(View.VISIBLE);
                viewHolder.distanceLine.setVisibility(View.VISIBLE);
            } else if (beans.get(position).getDistance() <= 0){
                viewHolder.distance.setVisibility(View.GONE);
                viewHolder.distanceLine.setVisibility(View.GONE);
            } else {
                viewHolder.distance.setText(beans.get(position).getDistance() + "M");
                viewHolder.distance.setVisibility(View.VISIBLE);
                viewHolder.distanceLine.setVisibility(View.VISIBLE);
            }
            // mComments must be non-null here. The previews and hint are reset first, so recycled
            // rows start hidden.
            ArrayList<DynamicBean.Comment> comments = beans.get(position).mComments;
            viewHolder.comment1.setVisibility(View.GONE);
            viewHolder.comment2.setVisibility(View.GONE);
            viewHolder.hint.setVisibility(View.GONE);
            if (comments.size() == 0) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            if (comments.size() > 0) {
                viewHolder.comment1.setVisibility(View.VISIBLE);
                SpannableStringBuilder comment = buildCommentSpan(comments.get(0).getNickFrom(), comments.get(0).getNickTo(), comments.get(0).getContent());
                viewHolder.comment1.setText(comment);
            }
            // The hint appears only with two or more comments, together with the second preview.
            if (comments.size() >= 2) {
                viewHolder.comment2.setVisibility(View.VISIBLE);
                viewHolder.hint.setVisibility(View.VISIBLE);
                SpannableStringBuilder comment = buildCommentSpan(comments.get(1).getNickFrom(), comments.get(1).getNickTo(), comments.get(1).getContent());
                viewHolder.comment2.setText(comment);
            }
            // The count comes from getCommentCount, not from the size of the preview list.
            viewHolder.message.setText(beans.get(position).getCommentCount() + "");
        } else {
            // Status 0 hides the label; 1 shows pass, 2 shows reject and any other value shows
            // delete.
            if (beans.get(position).getStatus() == 0) {
                viewHolder.status.setVisibility(View.GONE);
            } else {
                viewHolder.status.setVisibility(View.VISIBLE);
                if (beans.get(position).getStatus() == 1) {
                    viewHolder.status.setText(R.string.dynamic_auth_pass);
                } else if (beans.get(position).getStatus() == 2) {
                    viewHolder.status.setText(R.string.dynamic_auth_reject);
                } else {
                    viewHolder.status.setText(R.string.dynamic_auth_delete);
                }
            }
            viewHolder.remark.setText(beans.get(position).getRemark());
        }
        // The relative time from CommonUtils is shown in both modes.
        viewHolder.time.setText(CommonUtils.getRelativeTime(context,beans.get(position).getCreateTime()));
    }

    /**
     * Clears and refills one list object; a null argument throws at addAll.
     */
    public final void setBeans(ArrayList<DynamicBean> data) {
        if (this.beans == null) {
            this.beans = new ArrayList<DynamicBean>();
        } else {
            this.beans.clear();
        }

        this.beans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Needs setBeans to have run first, since beans starts null. It notifies the whole list rather
     * than the inserted range.
     */
    public final void addBeans(ArrayList<DynamicBean> data) {
        this.beans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Builds from + reply label + to + ":" + comment for replies, or from + ":" + comment
     * otherwise. Black spans cover the sender name and, in a reply, a range that starts two
     * characters past the name and has the length of the recipient name.
     */
    private SpannableStringBuilder buildCommentSpan(String from, String to, String comment) {
        SpannableStringBuilder comments;
        if (!TextUtils.isEmpty(to)) {
            comments = new SpannableStringBuilder(from + context.getString(R.string.comments_reply) + to + ":" + comment);
            comments.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            comments.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), from.length() + 2, from.length() + 2 + to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            comments = new SpannableStringBuilder(from + ":" + comment);
            comments.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return comments;
    }

    DynamicItemListener listener;

    public final void setListener(DynamicItemListener listener) {
        this.listener = listener;
    }


}
