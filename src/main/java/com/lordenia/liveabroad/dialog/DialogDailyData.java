/*
 * Holds an avatar, two diamond and two gold-coin text views, an invite button, a close icon and a
 * backdrop. Tapping the close icon or the backdrop dismisses the dialog. Invite opens
 * InviteActivity and leaves the dialog open.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.InviteActivity;

public class DialogDailyData extends BaseDialogFragment {
    @BindView(R.id.ivUserAvatar)
    ImageView ivUserAvatar;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvYesDiamond)
    TextView tvYesDiamond;
    @BindView(R.id.tvYesGoldCoin)
    TextView tvYesGoldCoin;
    @BindView(R.id.tvTodDiamond)
    TextView tvTodDiamond;
    @BindView(R.id.tvTodGoldCoin)
    TextView tvTodGoldCoin;
    @BindView(R.id.btInvite)
    Button btInvite;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_user_daily_data;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void initListeners() {

    }

    @OnClick({R.id.ivClose, R.id.btInvite, R.id.rootLayout})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            // The close icon and the backdrop share one path.
            case R.id.ivClose:
            case R.id.rootLayout: {
                dismiss();
                break;
            }
            case R.id.btInvite: {
                // The intent is built before the null check, but starting it needs a live
                // activity, so a detached dialog skips the launch silently.
                final Intent intent = new Intent(this.getActivity(), InviteActivity.class);
                if (this.getActivity() != null) {
                    this.getActivity().startActivity(intent);
                    break;
                }
                break;
            }
        }
    }
}
