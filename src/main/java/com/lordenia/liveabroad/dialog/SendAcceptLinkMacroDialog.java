/*
 * Shows a confirm dialog for sending a link or PK request to another user, or for accepting or
 * refusing one that was received, and forwards the choice to a MaltPresenter. The factory methods
 * put the direction, mode, user and nickname into the arguments, plus the request id for a
 * received request. initViews reads these, sets the button labels, message and icon, and creates
 * the presenter. Clicks call the presenter, and the dialog closes when onComplete or showError is
 * called.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.presenter.MaltPresenter;
import com.lordenia.liveabroad.callback.CompletionCallback;
import com.lordenia.liveabroad.utils.GlideUtils;

/**
 * Dialog for sending or answering a link / PK request.
 */
public class SendAcceptLinkMacroDialog extends BaseDialogFragment<MaltPresenter> implements CompletionCallback<MaltPresenter> {
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvMessage) TextView tvMessage;
    @BindView(R.id.tvCancel) TextView tvCancel;
    @BindView(R.id.tvConfirm) TextView tvConfirm;
    @BindView(R.id.rootLayout) FrameLayout rootLayout;

    /**
     * True for an outgoing request; it decides both the button labels and what each button does.
     */
    private boolean isSend;
    /**
     * Request id, read only for received requests and passed back when replying.
     */
    private String maltId;
    private int mode;
    /**
     * The other party: the target when sending, the requester when receiving.
     */
    private int userId;
    private String nickname;

    public static SendAcceptLinkMacroDialog newSendInstance(final int userId, final String nickname) {
        SendAcceptLinkMacroDialog dialog = new SendAcceptLinkMacroDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("send", true);
        // Both factory methods store mode 2, so these instances show the PK message text and the
        // PK icon.
        bundle.putInt("mode", 2);
        bundle.putInt("toUserId", userId);
        bundle.putString("toNickname", nickname);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static SendAcceptLinkMacroDialog newReceiveInstance(final int userId, final String nickname, final String maltId) {
        SendAcceptLinkMacroDialog dialog = new SendAcceptLinkMacroDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("send", false);
        bundle.putInt("mode", 2);
        // A received request uses the from-prefixed keys plus the request id, which initViews
        // reads in its receive branch.
        bundle.putString("maltId", maltId);
        bundle.putInt("fromUserId", userId);
        bundle.putString("fromNickname", nickname);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_accept_linkmacro;
    }

    @Override
    protected int getThemeStyle() {
        return 0;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        // Without arguments the dialog closes at once and no presenter is created.
        if (args == null) {
            dismiss();
            return;
        }
        // A missing send flag counts as sending.
        this.isSend = args.getBoolean("send", true);
        this.mode = args.getInt("mode");
        if (isSend) {
            this.userId = args.getInt("toUserId");
            this.nickname = args.getString("toNickname");
            tvCancel.setText(R.string.cancel);
            tvConfirm.setText(R.string.string_confirm);

            if (mode == 1) {
                // The nickname fills the placeholder of the chosen format string.
                tvMessage.setText(String.format(getString(R.string.confirm_send_link_request), nickname));
            } else {
                tvMessage.setText(String.format(getString(R.string.confirm_send_pk_request), nickname));
            }
        } else {
            this.userId = args.getInt("fromUserId");
            this.nickname = args.getString("fromNickname");
            this.maltId = args.getString("maltId");
            tvCancel.setText(R.string.avchat_refuse);
            tvConfirm.setText(R.string.accept);
            if (mode == 1) {
                tvMessage.setText(String.format(getString(R.string.someone_send_link_to_you), nickname));
            } else {
                tvMessage.setText(String.format(getString(R.string.someone_send_pk_request_to_you), nickname));
            }
        }

        // Mode 1 picks the link icon; any other mode picks the PK icon.
        int resId = mode == 1 ? R.drawable.icon_linkmacro_dialog : R.drawable.icon_pk_dialog;
        GlideUtils.loadImage(getActivity(), resId, ivIcon);
        // This dialog is passed as the presenter's callback, a role it takes by implementing
        // CompletionCallback.
        presenter = new MaltPresenter(this,getActivity());
    }

    @Override
    protected void setupViews() {

    }

    @OnClick({R.id.tvCancel, R.id.tvConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel: {
                // Cancel on an outgoing request only closes the dialog. On a received request it
                // sends reply code 2, the refusal, and leaves closing to onComplete or showError.
                if (isSend) {
                    // send, just close dialog
                    dismiss();
                } else {
                    // receive, refuse the request
                    if (mode == 1) {
                        presenter.replyMalt(userId, maltId, 2);
                    } else {
                        presenter.replyMalt(userId, maltId, 2);
                    }
                }
                break;
            }
            case R.id.tvConfirm: {
                // Confirm sends the request or, for a received request, replies with code 1. Both
                // mode branches make the same call.
                if (isSend) {
                    // send
                    if (mode == 1) {
                        presenter.requestMalt(userId);
                    } else {
                        presenter.requestMalt(userId);
                    }
                } else {
                    if (mode == 1) {
                        presenter.replyMalt(userId, maltId, 1);
                    } else {
                        presenter.replyMalt(userId, maltId, 1);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // Closes after the base class has shown the error, so a failed request also ends the
        // dialog.
        dismiss();
    }
}
