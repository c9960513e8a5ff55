/*
 * Shows one arena push as a two-sided card. It takes a randomly chosen entry from a FloatingPush's
 * arena list and shows both head images, nicknames and charm values, plus the push's title and
 * text. newInstance stores the FloatingPush under the "data" argument, and setupViews reads it
 * back. setupViews closes the dialog when the arguments, the push or its list are missing or
 * empty. onViewClicked opens QavGuestActivity for the left-side user before closing.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.QavGuestActivity;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.umeng.entity.ArenaPushBean;
import com.lordenia.liveabroad.umeng.entity.ArenaPushInfo;
import com.lordenia.liveabroad.umeng.entity.FloatingPush;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ArenaNotifyDialog extends BaseDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iconPk)
    ImageView iconPk;
    @BindView(R.id.avatarLeft)
    ImageView avatarLeft;
    @BindView(R.id.tvNameLeft)
    TextView tvNameLeft;
    @BindView(R.id.tvCharismaLeft)
    TextView tvCharismaLeft;
    @BindView(R.id.avatarRight)
    ImageView avatarRight;
    @BindView(R.id.tvNameRight)
    TextView tvNameRight;
    @BindView(R.id.tvCharismaRight)
    TextView tvCharismaRight;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.btGo)
    Button btGo;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;

    /**
     * Set only when the arena list is non-empty. onViewClicked reads it in the btGo case.
     */
    private ArenaPushInfo pushInfo;
    private FloatingPush floatingPush;

    public static ArenaNotifyDialog newInstance(FloatingPush floatingPush) {
        ArenaNotifyDialog dialog = new ArenaNotifyDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", floatingPush);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_arena_notify;
    }

    @Override
    protected final void setupViews() {
        if (getArguments() == null) {
            dismiss();
            return;
        }
        floatingPush = (FloatingPush) getArguments().getSerializable("data");
        if (floatingPush == null) {
            dismiss();
            return;
        }
        // A null or empty list dismisses without filling any view and leaves pushInfo null.
        if (floatingPush.getArenaPushList() == null || floatingPush.getArenaPushList().size() == 0) {
            dismiss();
        } else {
            // With k entries, each index 0 to k-1 is equally likely; three entries give a
            // one-in-three chance each. Every element must be an ArenaPushBean, or the cast throws
            // ClassCastException.
            if (floatingPush.getArenaPushList().size() > 1) {
                int k = floatingPush.getArenaPushList().size();
                int i = new Random().nextInt(k);
                pushInfo = ((ArenaPushBean) floatingPush.getArenaPushList().get(i)).getArenaPushInfo();
            } else {
                pushInfo = ((ArenaPushBean) floatingPush.getArenaPushList().get(0)).getArenaPushInfo();
            }
            GlideUtils.loadPlaceholderImage(getActivity(), pushInfo.getHeadImgFrom(), avatarLeft);
            GlideUtils.loadPlaceholderImage(getActivity(), pushInfo.getHeadImgTo(), avatarRight);
            PicassoUtils.loadResource(getActivity(), iconPk, R.drawable.ic_pk);
            tvTitle.setText(floatingPush.getArenaTitle());
            textView.setText(floatingPush.getArenaText());
            tvNameLeft.setText(pushInfo.getNickFrom());
            tvNameRight.setText(pushInfo.getNickTo());
            // Both charm lines use the same charm string pattern, with their own side's gift value
            // as the format argument.
            tvCharismaLeft.setText(String.format(getString(R.string.charm), pushInfo.getGiftFrom()));
            tvCharismaRight.setText(String.format(getString(R.string.charm), pushInfo.getGiftTo()));
        }
    }

    @Override
    protected final void setupListeners() {

    }

    @Override
    protected final int getStyleId() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getAnimStyleId() {
        return 0;
    }

    /**
     * The btGo case has no break, so after starting the activity it falls into the rootLayout case
     * and the dialog is dismissed. A tap on the background only dismisses.
     */
    @OnClick({R.id.btGo, R.id.rootLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btGo:
                //进入跳转
                if (getActivity() != null) {
                    // Builds a one-item list from the left user's id and head image. It is passed
                    // as idList, with position, page and type all set to 0.
                    ChatListItem item = new ChatListItem(pushInfo.getUserFrom(), pushInfo.getHeadImgFrom());
                    List<ChatListItem> data = new ArrayList<>();
                    data.add(item);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putInt("page", 0);
                    bundle.putInt("type", 0);
                    bundle.putSerializable("idList", (Serializable) data);
                    Intent intent = new Intent(getActivity(), QavGuestActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            case R.id.rootLayout:
                dismiss();
                break;
        }
    }
}
