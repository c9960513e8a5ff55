/*
 * Handles the reply to the account-deletion request. On success it tells the dialog and blanks
 * four stored preference keys. It then logs out of the Tencent IM SDK, and LogoutCallback finishes
 * the flow. On error it shows the returned message in the dialog.
 */
package com.lordenia.liveabroad.dialog;

import com.tencent.imsdk.TIMManager;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class DeleteAccountCallback implements OkGoCallback {
    final DeleteAccountDialog dialog;

    DeleteAccountCallback(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int requestCode, Object tag) {
        this.dialog.onAccountDeleted();
        SharedPrefsUtils.saveString(this.dialog.getActivity(), "key_login_data", "");
        SharedPrefsUtils.saveString(this.dialog.getActivity(), "key_qav_cov", "");
        SharedPrefsUtils.saveString(this.dialog.getActivity(), "key_qav_title", "");
        SharedPrefsUtils.saveString(this.dialog.getActivity(), "key_login_visit_data", "");
        // Logout comes last, so the stored values are already blank by the time LogoutCallback
        // exits.
        TIMManager.getInstance().logout(new LogoutCallback(this));
    }

    @Override
    public final void okGoError(int code, String message, int requestCode) {
        this.dialog.showError(message);
    }
}
