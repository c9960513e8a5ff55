/*
 * Binds microphone-seat rows and chooses which controls each one shows. The choice depends on the
 * seat's status code and on whether the viewer is a manager, fixed at construction. A default
 * visibility is set first from the status, then the manager or user branch overrides it for status
 * 1 and 2. Taps on five child views are registered on every row, so the host handles them by view
 * id. Two lookups scan the data list for a user's seat rank.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public class AudioPositionAdapter extends BaseQuickAdapter<AudioPosition, BaseViewHolder> {
    private boolean isManager;

    public AudioPositionAdapter(boolean isManager, @Nullable List<AudioPosition> data) {
        super(R.layout.item_macro_position, data);
        this.isManager = isManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPosition item) {
        helper.setText(R.id.tvNickname, item.getNick());
        GlideUtils.loadPlaceholderImage(mContext, item.getHeadImg(), (ImageView) helper.getView(R.id.ivAvatar));
        // For any status above 0, the option button and mute icon start out shown. Status 0 hides
        // them.
        helper.setGone(R.id.btOption, item.getStatus() > 0);
        helper.setGone(R.id.ivGift, item.getStatus() > 0);
        GlideUtils.loadImage(mContext, R.drawable.qav_gift, (ImageView) helper.getView(R.id.ivGift));
        helper.setGone(R.id.ivMute, item.getStatus() > 0);
        // This later call decides the gift icon's visibility and overrides the call above. The
        // icon appears only on status 2 seats held by someone other than the signed-in user.
        helper.setGone(R.id.ivGift, item.getStatus() == 2 && !isCurrentUser(item));
        // The refuse button starts hidden on every bind; only the manager status 1 case shows it
        // again.
        helper.setGone(R.id.btRefuse, false);
        helper.setImageResource(R.id.ivMute, item.isIsforbid() ? R.drawable.ic_mic_off : R.drawable.ic_mic_on);
        if (isManager) {
            //用户身份是管理员
            switch (item.getStatus()) {
                // Status 0 keeps the defaults set above.
                case 0:
                    break;
                // A manager sees both an agree button and a refuse button for status 1.
                case 1:
                    helper.setGone(R.id.btOption, true);
                    helper.setGone(R.id.btRefuse, true);
                    helper.setText(R.id.btOption, R.string.agree_up_mic);
                    helper.setBackgroundRes(R.id.btOption, R.drawable.round_bt_acc_bg);
                    break;
                // This is the last case, so the missing break lets nothing fall through.
                case 2:
                    helper.setGone(R.id.btOption, true);
                    helper.setGone(R.id.btRefuse, false);
                    helper.setText(R.id.btOption, R.string.remove_mic_position);
                    helper.setBackgroundRes(R.id.btOption, R.drawable.grey_666_round_bt_bg);
            }
        } else {
            //用户身份是普通用户
            switch (item.getStatus()) {
                case 0:
                    break;
                case 1:
                    helper.setGone(R.id.btOption, true);
                    // The label depends on who holds the seat: the signed-in user gets a cancel
                    // text, anyone else the applying text. This branch sets no background.
                    helper.setText(R.id.btOption, isCurrentUser(item) ? R.string.cancel_mic_position : R.string.applying_audio_position);
                    break;
                case 2:
                    // Only the user who holds the seat sees the button; for others it is hidden.
                    helper.setGone(R.id.btOption, isCurrentUser(item));
                    helper.setText(R.id.btOption, R.string.down_mic_position);
                    helper.setBackgroundRes(R.id.btOption, R.drawable.grey_666_round_bt_bg);
                    break;
            }
        }
        // Registering the ids lets the adapter's child-click listener receive taps on these views.
        helper.addOnClickListener(R.id.btOption);
        helper.addOnClickListener(R.id.ivMute);
        helper.addOnClickListener(R.id.ivGift);
        helper.addOnClickListener(R.id.btRefuse);
        helper.addOnClickListener(R.id.ivAvatar);

    }


    /**
     * Compares the seat's user id with the signed-in id from AppStatus's data manager.
     */
    private static boolean isCurrentUser(AudioPosition position) {
        return position.getUserId() == AppStatus.getInstance().getDataManager().getUserId();
    }

    /**
     * Linear scan returning the rank of the first seat whose user id matches, or -1 if none does.
     * Example: seats for users 5 and 9 with userId 9 return the second seat's rank.
     */
    public final int getRankOfUser(int userId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getUserId() == userId) {
                return mData.get(i).getRank();
            }
        }
        return -1;
    }
    /**
     * 返回该用户所在麦位的rank，找不到返回-1
     */
    public final int findRankOfUser(int userId) {
        // When getRankOfUser finds a rank, the loop below repeats the same scan and returns the
        // same first match.
        int rank = getRankOfUser(userId);
        if (rank != -1) {
            for (int i = 0; i < mData.size(); i++) {
                AudioPosition item = mData.get(i);
                if (item.getUserId() == userId) {
                    return item.getRank();
                }
            }
        }
        return -1;
    }

}
