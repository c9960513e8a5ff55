/*
 * Holds and wires the views of one feed row of a DynamicAdapter. The adapter's mode, read once at
 * construction, sets which views the row shows: mode 2 gives a delete, status and remark layout,
 * and any other mode gives a distance and manager layout. Clicks on the content, message, like,
 * delete and report views come back to onClick. onClick looks up the DynamicBean at the row's
 * layout position in the adapter's beans and forwards it to the adapter's listener.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.SquareImageView;
import com.lordenia.liveabroad.entity.DynamicBean;

final class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The adapter supplies mode, listener and beans. The listener is read on each click, so it may
     * be set after holders exist.
     */
    private DynamicAdapter adapter;
    View line;
    ImageView avatar;
    TextView nickname;
    TextView infos;
    TextView distance;
    TextView time;
    TextView sign;
    TextView hint;
    TextView message;
    ImageView vipIcon;
    TextView comment1;
    TextView comment2;
    SquareImageView photo;
    TextView appearance;
    TextView appearance1;
    TextView appearance2;
    ImageView authIcon;
    TextView remark;
    ImageView topIcon;
    ImageView countryIcon;
    TextView status;
    TextView reportView;
    View distanceLine;
    private RelativeLayout managerLayout;
    private ImageView zanIcon;
    private TextView deleteView;

    public DynamicViewHolder(DynamicAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The row is scaled by the autolayout helper before any child is looked up.
        com.zhy.autolayout.utils.AutoUtils.auto(view, 3, 3);
        distanceLine = view.findViewById(R.id.distance_line);
        line = view.findViewById(R.id.line);
        avatar = (ImageView) view.findViewById(R.id.roundimg);
        reportView = (TextView) view.findViewById(R.id.tvReport);
        nickname = (TextView) view.findViewById(R.id.nickname);
        infos = (TextView) view.findViewById(R.id.infos);
        distance = (TextView) view.findViewById(R.id.distance);
        time = (TextView) view.findViewById(R.id.time);
        sign = (TextView) view.findViewById(R.id.sign);
        message = (TextView) view.findViewById(R.id.tv_msg);
        zanIcon = (ImageView) view.findViewById(R.id.tv_zan);
        comment1 = (TextView) view.findViewById(R.id.comment1);
        comment2 = (TextView) view.findViewById(R.id.comment2);
        hint = (TextView) view.findViewById(R.id.hint);
        vipIcon = (ImageView) view.findViewById(R.id.vip);
        authIcon = (ImageView) view.findViewById(R.id.auth);
        countryIcon = (ImageView) view.findViewById(R.id.country);
        appearance = (TextView) view.findViewById(R.id.appearance);
        appearance1 = (TextView) view.findViewById(R.id.appearance1);
        appearance2 = (TextView) view.findViewById(R.id.appearance2);
        topIcon = (ImageView) view.findViewById(R.id.iv_top);
        photo = (SquareImageView) view.findViewById(R.id.photo);
        deleteView = (TextView) view.findViewById(R.id.delete);
        status = (TextView) view.findViewById(R.id.statu);
        remark = (TextView) view.findViewById(R.id.remark);
        managerLayout = (RelativeLayout) view.findViewById(R.id.rl_manager);

        if (adapter.mode == 2) {// mode 2 shows delete, status and remark instead of distance
            deleteView.setVisibility(View.VISIBLE);
            distance.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            remark.setVisibility(View.VISIBLE);
            distanceLine.setVisibility(View.GONE);
            managerLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
            distance.setVisibility(View.VISIBLE);
            distanceLine.setVisibility(View.VISIBLE);
            managerLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // The content area is found without being kept in a field. It is wired only so its clicks
        // reach onClick.
        message.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        view.findViewById(R.id.content).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Both the content area and the message view open the item.
            case R.id.content:
            case R.id.tv_msg:
                if (adapter.listener != null) {
                    adapter.listener.onItemClick((DynamicBean) adapter.beans.get(getLayoutPosition()));
                }
                break;
            case R.id.tv_zan:
                if (adapter.listener != null) {
                    adapter.listener.onLike(((DynamicBean) adapter.beans.get(getLayoutPosition())).getId());
                }
                break;
            case R.id.delete:
                if (adapter.listener != null) {
                    // A bean whose status is 0 cannot be deleted, so the click returns without
                    // calling onDelete.
                    if (((DynamicBean) adapter.beans.get(getLayoutPosition())).getStatus() == 0)
                        return;
                    adapter.listener.onDelete(((DynamicBean) adapter.beans.get(getLayoutPosition())).getId());
                }
                break;
            // Report passes no bean data to the listener.
            case R.id.tvReport:
                if (adapter.listener != null)
                    adapter.listener.onReport();
                break;
        }
    }
}
