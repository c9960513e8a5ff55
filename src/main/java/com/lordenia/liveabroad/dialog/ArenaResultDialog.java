/*
 * Shows the end-of-round summary for a PK or arena contest from an ImLvbItem. newInstance stores
 * the item and a type code in the arguments. setupViews picks the heading, result icon and result
 * text from the type (1 for PK, 2 for arena) and the item's user_win value. It then fills both
 * sides' names, head images, top contributors, income, audience count and extra price. The confirm
 * button closes the dialog, and for type 2 it also finishes the host activity.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.utils.GlideUtils;

public class ArenaResultDialog extends BaseDialogFragment {
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.tvLeftNickname)
    TextView tvLeftNickname;
    @BindView(R.id.tvRightNickname)
    TextView tvRightNickname;
    @BindView(R.id.avatarLeft)
    ImageView avatarLeft;
    @BindView(R.id.avatarRight)
    ImageView avatarRight;
    @BindView(R.id.tvCharmIncome)
    TextView tvCharmIncome;
    @BindView(R.id.tvAudienceNumber)
    TextView tvAudienceNumber;
    @BindView(R.id.tvExtraPrice)
    TextView tvExtraPrice;
    @BindView(R.id.dataExtraPrice)
    TextView dataExtraPrice;
    @BindView(R.id.tvResultText)
    TextView tvResultText;
    @BindView(R.id.ivResult)
    ImageView ivResult;
    @BindView(R.id.ivRichmanLeft)
    ImageView ivRichmanLeft;
    @BindView(R.id.tvRichmanLeftName)
    TextView tvRichmanLeftName;
    @BindView(R.id.tvRichmanLeftContributon)
    TextView tvRichmanLeftContributon;
    @BindView(R.id.ivRichmanRight)
    ImageView ivRichmanRight;
    @BindView(R.id.tvRichmanRightName)
    TextView tvRichmanRightName;
    @BindView(R.id.tvRichmanRightContributon)
    TextView tvRichmanRightContributon;
    @BindView(R.id.btConfirm)
    Button btConfirm;

    private ImLvbItem result;
    /**
     * 1 means a PK result and 2 an arena result. Any other value leaves the heading, icon and
     * result text unset, and makes the confirm button do nothing.
     */
    private int resultType;

    public static ArenaResultDialog newInstance(ImLvbItem item, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", item);
        // The type goes in as an autoboxed Integer. setupViews unboxes it, so arguments built
        // without this key would throw NullPointerException there.
        bundle.putSerializable("type", type);
        ArenaResultDialog dialog = new ArenaResultDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_arena_result;
    }

    @Override
    protected final void setupViews() {
        Bundle bundle;
        // Missing arguments leave every view as laid out. A missing result dismisses the dialog
        // before anything is filled.
        if ((bundle = getArguments()) != null) {
            result = (ImLvbItem) bundle.getSerializable("result");
            if (result == null) {
                dismiss();
                return;
            }
            resultType = (Integer) bundle.getSerializable("type");
            // user_win 0 is a draw, 1 a victory and anything else a defeat; for example, 2 or -1
            // both show the defeat icon.
            if (resultType == 1) {
                //pk结果
                int win = result.getUser_win();
                tvFinish.setText(R.string.pk_end);
                switch (win) {
                    case 0:
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_arena_draw, ivResult);
                        tvResultText.setText(R.string.pk_draw_result);
                        break;
                    case 1:
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_arena_victory, ivResult);
                        tvResultText.setText(R.string.pk_success_result);
                        break;
                    default:
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_arena_defeat, ivResult);
                        tvResultText.setText(R.string.pk_failure_result);
                }
            } else if (resultType == 2) {
                //竞技结果
                int win = result.getUser_win();
                tvFinish.setText(R.string.arena_end);
                switch (win) {
                    case 0:
                        // Only the arena branch sets the extra-price label: extra_price for a draw
                        // or victory, extra_decut for a defeat. The PK branch leaves it as laid
                        // out.
                        dataExtraPrice.setText(R.string.extra_price);
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_arena_draw, ivResult);
                        tvResultText.setText(R.string.arena_draw_result);
                        break;
                    case 1:
                        dataExtraPrice.setText(R.string.extra_price);
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_arena_victory, ivResult);
                        tvResultText.setText(R.string.arena_success_result);
                        break;
                    default:
                        dataExtraPrice.setText(R.string.extra_decut);
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_arena_defeat, ivResult);
                        tvResultText.setText(R.string.arena_failure_result);
                }
            }
            tvLeftNickname.setText(result.getAuthorid_from_nick());
            tvRightNickname.setText(result.getAuthorid_to_nick());
            // A zero gold total means that side has no contributor. The empty placeholder and the
            // no_rich_on_rank text are shown, and the contribution line is left unset.
            if (result.getUser_send_from_gold() != 0) {
                tvRichmanLeftName.setText(result.getUser_from_nick());
                tvRichmanLeftContributon.setText(String.format(getString(R.string.contribution), String.valueOf(result.getUser_send_from_gold())));
                GlideUtils.loadPlaceholderImage(getActivity(), result.getUser_from_headimg(), ivRichmanLeft);
                // The left contributor gets the victory background only when user_win is 1. The
                // right contributor gets it in every other case, a draw included.
                ivRichmanLeft.setBackgroundResource(result.getUser_win() == 1 ? R.drawable.arena_victory_avatar_bg
                        : R.drawable.avatar_shape);
            } else {
                GlideUtils.loadPlaceholderImage(getActivity(), R.drawable.pop_empty, ivRichmanLeft);
                tvRichmanLeftName.setText(R.string.no_rich_on_rank);
            }
            if (result.getUser_send_to_gold() != 0) {
                tvRichmanRightName.setText(result.getUser_to_nick());
                tvRichmanRightContributon.setText(String.format(getString(R.string.contribution), String.valueOf(result.getUser_send_to_gold())));
                GlideUtils.loadPlaceholderImage(getActivity(), result.getUser_to_headimg(), ivRichmanRight);
                ivRichmanRight.setBackgroundResource(result.getUser_win() == 1 ? R.drawable.avatar_shape
                        : R.drawable.arena_victory_avatar_bg);
            } else {
                GlideUtils.loadPlaceholderImage(getActivity(), R.drawable.pop_empty, ivRichmanRight);
                tvRichmanRightName.setText(R.string.no_rich_on_rank);
            }
            // The authors' avatars follow the same split: win 1 highlights the left side, and any
            // other value, 0 included, highlights the right. The result text takes the victory
            // colour only for 1.
            avatarLeft.setBackgroundResource(result.getUser_win() == 1 ? R.drawable.arena_victory_avatar_bg : R.drawable.avatar_shape);
            avatarRight.setBackgroundResource(result.getUser_win() == 1 ? R.drawable.avatar_shape : R.drawable.arena_victory_avatar_bg);
            tvResultText.setTextColor(getColorRes(result.getUser_win() == 1 ? R.color.arena_victory : R.color.arena_defeat));
            GlideUtils.loadPlaceholderImage(getActivity(), result.getAuthorid_from_headimg(), avatarLeft);
            GlideUtils.loadPlaceholderImage(getActivity(), result.getAuthorid_to_headimg(), avatarRight);
            // Income and audience count come from the item's "from" side only. The extra income is
            // a single value.
            tvCharmIncome.setText(String.valueOf(result.getAuthor_from_income()));
            tvAudienceNumber.setText(String.valueOf(result.getMax_num_from()));
            tvExtraPrice.setText(String.valueOf(result.getExtra_income()));
        }
    }

    @Override
    protected final void setupListeners() {
    }

    /**
     * 获取颜色资源
     *
     * @param resId 资源id
     */
    private int getColorRes(int resId) {
        // Resolves through the fragment's resources, so the fragment must be attached.
        return getResources().getColor(resId);
    }

    @Override
    protected final int getStyleId() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getAnimStyleId() {
        return 0;
    }

    @OnClick(R.id.btConfirm)
    public void onViewClicked() {
        // Type 1 only closes the dialog. Type 2 also finishes the host activity. Any other type
        // ignores the tap.
        if (resultType == 1) {
            dismiss();
        } else if (resultType == 2) {
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
