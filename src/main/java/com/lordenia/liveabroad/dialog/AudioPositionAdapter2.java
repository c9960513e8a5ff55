/*
 * Binds one AudioPosition to each item_macro_position row. Each row shows the nickname, an avatar
 * loaded through GlideUtils with the owning TestDialog's activity as context, and an option button
 * whose label and background follow the status code. Clicks on the option, mute and gift views are
 * registered so that the adapter's child click listener receives them.
 */
package com.lordenia.liveabroad.dialog;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

final class AudioPositionAdapter2 extends BaseQuickAdapter<AudioPosition, BaseViewHolder> {
    /**
     * Supplies the activity context for avatar loading in convert.
     */
    private TestDialog testDialog;

    @Override
    protected final void convert(BaseViewHolder baseViewHolder, AudioPosition audioPosition) {
        baseViewHolder.setText(R.id.tvNickname, audioPosition.getNick());
        GlideUtils.loadPlaceholderImage(testDialog.getActivity(), audioPosition.getHeadImg(), (ImageView) baseViewHolder.getView(R.id.ivAvatar));
        // The option, gift and mute views all take their visibility from the same test, a status
        // of 0 or more, so these three views always change together.
        baseViewHolder.setGone(R.id.btOption, audioPosition.getStatus() >= 0);
        baseViewHolder.setGone(R.id.ivGift, audioPosition.getStatus() >= 0);
        baseViewHolder.setGone(R.id.ivMute, audioPosition.getStatus() >= 0);
        // Status 1 gets the accept label on the accept background. Statuses 2, 3 and 4 each get
        // their own label, and every status other than 1 gets the grey background.
        if (audioPosition.getStatus() == 1) {
            baseViewHolder.setText(R.id.btOption, "同意上麦");
            baseViewHolder.setBackgroundRes(R.id.btOption, R.drawable.round_bt_acc_bg);
        } else {
            if (audioPosition.getStatus() == 2) {
                baseViewHolder.setText(R.id.btOption, "移除");
            }
            if (audioPosition.getStatus() == 3) {
                baseViewHolder.setText(R.id.btOption, "取消上麦");
            }
            if (audioPosition.getStatus() == 4) {
                baseViewHolder.setText(R.id.btOption, "下麦");
            }
            baseViewHolder.setBackgroundRes(R.id.btOption, R.drawable.grey_666_round_bt_bg);
        }
        baseViewHolder.addOnClickListener(R.id.btOption);
        baseViewHolder.addOnClickListener(R.id.ivMute);
        baseViewHolder.addOnClickListener(R.id.ivGift);
    }

    public AudioPositionAdapter2(TestDialog dialog, @Nullable List<AudioPosition> list) {
        super(R.layout.item_macro_position, list);
        this.testDialog = dialog;
    }
}
