/*
 * Shows an invite reward dialog on top of BaseDialogFragment. It supplies the layout id and
 * returns 0 for the extra style and the animation style. It loads two drawables into the bound
 * image views through PicassoUtils, and a tap on the close image dismisses it. Its fields and
 * click routing are set up by InviteDialog_ViewBinding.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.PicassoUtils;

public class InviteDialog extends BaseDialogFragment {


    @BindView(R.id.ivbg)
    ImageView ivbg;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btInvite)
    Button btInvite;

    @Override
    protected final void setupViews() {

    }

    @Override
    protected final void setupContent() {
        // Both images are loaded in setupContent, after the bound views exist.
        PicassoUtils.loadResource(getActivity(), ivbg, R.drawable.invite_bt_bg);
        PicassoUtils.loadResource(getActivity(), ivClose, R.drawable.chat_close);
    }

    @OnClick({R.id.ivClose, R.id.btInvite})
    public void onViewClicked(View view) {
        // Both bound views route to this method, and the view id decides what happens.
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    @Override
    protected final int getExtraStyle() {
        return 0;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_invite_reward;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }
}
