/*
 * Asks the user to confirm deleting their account. The confirm button follows the checkbox:
 * checking it enables confirm and unchecking disables it. Confirm sends command 2018 through an
 * ApiClient created in initViews, with a DeleteAccountCallback bound to this dialog. The
 * package-level hooks below clear stored user data, close the dialog, and then show a toast and
 * open the login screen for the current language.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.LoginActivity;
import com.lordenia.liveabroad.activity.LoginActivityEn;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.core.UserPrefs;

public class DeleteAccountDialog extends BaseDialogFragment {
    @BindView(R.id.iknew)
    AppCompatCheckBox iknew;
    @BindView(R.id.btCancel)
    AppCompatButton btCancel;
    @BindView(R.id.btConfirm)
    AppCompatButton btConfirm;
    /**
     * Created in initViews; confirm does nothing while it is null.
     */
    ApiClient apiClient;

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.styleNoDimDialog;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_delete_account;
    }

    /**
     * Only this listener changes confirm's enabled state; before the first check change, that
     * state comes from the layout.
     */
    private void onAgreeChanged(final CompoundButton compoundButton, final boolean checked) {
        this.btConfirm.setEnabled(checked);
    }

    @Override
    protected final void initListeners() {
        this.iknew.setOnCheckedChangeListener((compoundButton, checked) -> this.onAgreeChanged(compoundButton, checked));
    }

    @Override
    protected final void initViews() {
        this.apiClient = new ApiClient(this.getActivity(), null);
    }

    @OnClick({R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btCancel: {
                dismiss();
                break;
            }
            case R.id.btConfirm: {
                // Read into a local so the null check and the call use the same instance.
                final ApiClient apiClient = this.apiClient;
                if (apiClient != null) {
                    // Sends no payload, and the dialog stays open here; the callback object
                    // handles the server's answer.
                    apiClient.sendCommand(2018, null, true, new DeleteAccountCallback(this));
                }
                break;
            }
        }
    }

    /** The server deleted the account: the signed-in user's stored data is dropped. */
    final void onAccountDeleted() {
        UserPrefs.getInstance().clear();
    }

    /** IM logout finished after the deletion: the dialog closes. */
    final void onLogoutDone() {
        // Allowing state loss keeps the dismiss from failing if it runs after the host activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Forwards to onDeleteSuccess with the same dialog.
     */
    static void exitAfterLogout(final DeleteAccountDialog dialog) {
        onDeleteSuccess(dialog);
    }

    // Shows the result and opens the login screen matching the app's language setting
    static void onDeleteSuccess(final DeleteAccountDialog dialog) {
        dialog.showToast(dialog.getString(R.string.delete_account_success));
        // A languageType of 2 selects LoginActivity; any other value falls through to
        // LoginActivityEn.
        if (AppStatus.languageType == 2) {
            // When that login screen already exists, it is started again and the other activities
            // stay.
            if (AppStatus.findActivity("LoginActivity") != null) {
                dialog.startActivity(new Intent(dialog.getActivity(), LoginActivity.class));
                return;
            }
            dialog.startActivity(new Intent(dialog.getActivity(), LoginActivity.class));
            // Otherwise, after starting it, every activity except the one found under that name is
            // finished.
            AppStatus.finishAllExcept(AppStatus.findActivity("LoginActivity"));
            return;
        }
        if (AppStatus.findActivity("LoginActivityEn") != null) {
            dialog.startActivity(new Intent(dialog.getActivity(), LoginActivityEn.class));
            return;
        }
        dialog.startActivity(new Intent(dialog.getActivity(), LoginActivityEn.class));
        AppStatus.finishAllExcept(AppStatus.findActivity("LoginActivityEn"));
    }
}
