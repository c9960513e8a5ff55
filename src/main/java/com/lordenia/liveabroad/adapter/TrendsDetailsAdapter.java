/*
 * Shows one post with its comment thread. Row 0 is the post header, and every later row is one
 * comment, so row n shows comment n-1. setData replaces both the post and the comments,
 * addComments appends more comments, and nothing is shown until a post is set. Comment rows use
 * this adapter as their click and long-click handler. The comment index is stored as the view's
 * tag at bind time and read back to decide which TrendsActionListener callback to fire.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entity.DynamicBean.Comment;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TrendsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    DynamicBean  dynamicBean;
    private List<Comment>     comments  = new ArrayList<>();
    /**
     * Set only in onAttachedToRecyclerView, so it is null until the adapter is attached to a
     * RecyclerView. Binding needs it for strings, colours and image loading.
     */
    private Context           context;
    TrendsActionListener listener;

    public final void setData(DynamicBean dynamicBean, List<Comment> comments) {
        this.dynamicBean = dynamicBean;
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public final void addComments(List<Comment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Without a post nothing is counted, not even the comments. Otherwise one extra row is
        // added for the header, e.g. 3 comments give 4 rows.
        if (dynamicBean == null) {
            return 0;
        }
        return comments.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TrendsViewHolder(this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mytrendslist, parent, false));
        } else {
            TrendsTextViewHolder textViewHolder = new TrendsTextViewHolder(this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
            // Listeners are set once per created holder, not on each bind. The row index they need
            // travels in the view's tag, which onBindViewHolder sets.
            textViewHolder.textView.setOnClickListener(this);
            textViewHolder.textView.setOnLongClickListener(this);
            return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {

            if (!(holder instanceof TrendsViewHolder)) {
                return;
            }
            TrendsViewHolder viewHolder = (TrendsViewHolder) holder;

            if (dynamicBean == null) {
                return;
            }

            // mUserinfo is used directly, so a post passed to setData must carry a user.
            Userinfo mUserinfo = dynamicBean.mUserinfo;

            GlideUtils.loadPlaceholderImage(context, mUserinfo.getHeadImg(), viewHolder.avatarView);
            PicassoUtils.loadUrl(context, viewHolder.countryIcon, mUserinfo.getNationImg());

            //照片
            if (TextUtils.isEmpty(dynamicBean.getImgUrl())) {
                viewHolder.photoView.setVisibility(View.GONE);
            } else {
                viewHolder.photoView.setVisibility(View.VISIBLE);
                PicassoUtils.loadUrl(context, viewHolder.photoView, dynamicBean.getImgUrl());
            }

            //昵称
            viewHolder.nicknameView.setText(ChecksumTable.ellipsize(dynamicBean.mUserinfo.getNick(), 6));


            //VIP
            viewHolder.vipIcon.setVisibility(mUserinfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);

            viewHolder.authIcon.setVisibility(mUserinfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);

            //城市
            String city = "";
            // Later checks overwrite earlier ones, so the most specific non-empty place wins: city
            // over province over nation. For example, a nation with an empty province and a set
            // city shows the city.
            if (!TextUtils.isEmpty(mUserinfo.getNation())) {
                city = mUserinfo.getNation();
            }
            if (!TextUtils.isEmpty(mUserinfo.getProvince())) {
                city = mUserinfo.getProvince();
            }
            if (!TextUtils.isEmpty(mUserinfo.getCity())) {
                city = mUserinfo.getCity();
            }
            //年龄
            String age = "";
            // A positive age is shown as a number. Zero or a negative age shows the
            // userinfo_secert string instead.
            if (mUserinfo.getAge() > 0) {
                age += mUserinfo.getAge();
            } else {
                age = context.getString(R.string.userinfo_secert);
            }
            // The text is joined as place/age/profession. If all place fields are empty, the text
            // starts with the slash.
            String info = city + "/" + age + "/" + mUserinfo.getProfession();

            viewHolder.infoView.setText(info);

            //财富or外貌
            String appearance;

            // Sex 0 takes the appearance tags, and any other value takes the treasure tags. Both
            // are split on '#', and at most the first three parts are shown, e.g. "a#b" fills the
            // first two label views.
            if (mUserinfo.getSex() == 0) {
                appearance = mUserinfo.getAppearance();
            } else {
                appearance = mUserinfo.getTreasureTag();
            }

            if (!TextUtils.isEmpty(appearance)) {
                String[] appearances = appearance.split("#");
                if (appearances.length > 0) {
                    viewHolder.appearanceView.setText(appearances[0]);
                    viewHolder.appearanceView.setVisibility(View.VISIBLE);
                }
                if (appearances.length >= 2) {
                    viewHolder.appearance1View.setText(appearances[1]);
                    viewHolder.appearance1View.setVisibility(View.VISIBLE);
                }
                if (appearances.length >= 3) {
                    viewHolder.appearance2View.setText(appearances[2]);
                    viewHolder.appearance2View.setVisibility(View.VISIBLE);
                }
            }

            //签名
            viewHolder.signView.setText(dynamicBean.getContent());

            //距离
            if (dynamicBean.getDistance() <= 0) {
                viewHolder.distanceView.setVisibility(View.GONE);
                viewHolder.distanceLine.setVisibility(View.GONE);
            } else {
                viewHolder.distanceView.setVisibility(View.VISIBLE);
                viewHolder.distanceLine.setVisibility(View.VISIBLE);

                // The distance is divided by 1000 and kept to one decimal place, rounding away
                // from zero, then KM is appended. For example, 1234 and 1201 both become 1.3.
                BigDecimal decimal = new BigDecimal(dynamicBean.getDistance()).divide(new BigDecimal(1000), 1, RoundingMode.UP);
                viewHolder.distanceView.setText(decimal + "KM");
            }

            viewHolder.msgView.setText(dynamicBean.getCommentCount() + "");

            viewHolder.timeView.setText(CommonUtils.getRelativeTime(context, dynamicBean.getCreateTime()));

        } else {

            if (getItemViewType(position) == 1) {
                if (!(holder instanceof TrendsTextViewHolder)) {
                    return;
                }
                TrendsTextViewHolder viewHolder = (TrendsTextViewHolder) holder;

                // The tag holds the comment index, not the adapter position. onClick and
                // onLongClick cast it back to int to look up the comment.
                viewHolder.textView.setTag(position - 1);

                String nickFrom = comments.get(position - 1).getNickFrom();
                String nickTo = comments.get(position - 1).getNickTo();
                String content = comments.get(position - 1).getContent();

                SpannableStringBuilder builder;
                // A non-empty nickTo makes this a reply, shown as sender, reply word, recipient,
                // colon, content. Otherwise the row shows sender, colon, content.
                if (!TextUtils.isEmpty(nickTo)) {
                    builder = new SpannableStringBuilder(nickFrom
                            + context.getString(R.string.comments_reply)
                            + nickTo
                            + ":"
                            + content);
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, nickFrom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The recipient span starts two characters after the sender name, so it lines
                    // up with the recipient only when the comments_reply string is exactly two
                    // characters long.
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                            nickFrom.length() + 2,
                            nickFrom.length() + 2 + nickTo.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder = new SpannableStringBuilder(nickFrom + ":" + content);
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, nickFrom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                viewHolder.textView.setText(builder);
            }
        }
    }

    public TrendsDetailsAdapter() {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt) {
            if (listener == null) {
                return;
            }
            // Tapping a comment the current user wrote calls onCommentClick with the post id and
            // the comment id. Tapping anyone else's comment calls onMessageClick with that
            // comment's id, its author id and the sender nickname.
            if (AppStatus.getInstance().getDataManager().getUserId() == comments.get((int) v.getTag()).getUserId()) {
                int id = dynamicBean.getId();
                int commentId = comments.get((int) v.getTag()).getId();
                listener.onCommentClick(id, commentId);
            } else {
                listener.onMessageClick(comments.get((int) v.getTag()).getId(),
                        comments.get((int) v.getTag()).getUserId(),
                        comments.get((int) v.getTag()).getNickFrom());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.txt) {
            // Only the post's author gets a long-press action, which is onCommentClick for the
            // pressed comment.
            if (AppStatus.getInstance().getDataManager().getUserId() == dynamicBean.mUserinfo.getUserId()) {
                if (listener != null) {
                    int id = dynamicBean.getId();
                    int commentId = comments.get((int) v.getTag()).getId();
                    comments.get((int) v.getTag()).getUserId();
                    dynamicBean.mUserinfo.getUserId();
                    listener.onCommentClick(id, commentId);
                }
            }
        }
        // Returning true consumes every long press on these views, so a long press never also
        // triggers onClick.
        return true;
    }

    public final void setListener(TrendsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the post header and every other position is a comment text row.
        // onCreateViewHolder and onBindViewHolder both branch on these two values.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

}
