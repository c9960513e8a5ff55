/*
 * Binds makeup entries into rows of layout_rv_makeup, each showing a localized name and an icon.
 * The selected row is marked by a main-colour label and a selection background behind the icon,
 * driven by the flag passed to bindSelectedState.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.faceunity.adapter.BaseRecyclerAdapterFace;

import java.util.List;

/**
 * FaceUnity美妆适配器
 */

public class FaceMakeupAdapter extends BaseRecyclerAdapterFace {

    public FaceMakeupAdapter(@NonNull List<LevelBadge> data) {
        super(data, R.layout.layout_rv_makeup);
    }

    @Override
    protected final void bindSelectedState(BaseViewHolder holder, Object item, boolean first) {
        ((TextView) holder.getViewById(R.id.tv_makeup)).setTextColor(first ? AppStatus.getInstance().getResources().getColor(R.color.main_color)
                : AppStatus.getInstance().getResources().getColor(R.color.white));
        // Colour and background are set on both branches, so a recycled row that was once selected
        // is repainted for its new state.
        holder.setBackground(R.id.iv_makeup, first ? R.drawable.control_filter_select : 0);
    }
    @Override
    protected final void bindViewHolder(BaseViewHolder holder, Object item) {
        LevelBadge data = (LevelBadge) item;
        // getName is used as a string resource id and resolved through the application's
        // resources.
        holder.setText(R.id.tv_makeup, AppStatus.getInstance().getResources().getString(data.getName()))
                .setImageResource(R.id.iv_makeup, data.getIconId());

    }


}
