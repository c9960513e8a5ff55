/*
 * Ends account deletion once the IM logout finishes. Success and error take the same path: the
 * dialog is told logout is done, then exitAfterLogout runs. A failed logout therefore does not
 * block the exit.
 */
package com.lordenia.liveabroad.dialog;

import com.tencent.imsdk.TIMCallBack;

final class LogoutCallback implements TIMCallBack {
    private DeleteAccountCallback callback;

    LogoutCallback(DeleteAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        this.callback.dialog.onLogoutDone();
        DeleteAccountDialog.exitAfterLogout(this.callback.dialog);
    }

    @Override
    public final void onError(int code, String desc) {
        this.callback.dialog.onLogoutDone();
        DeleteAccountDialog.exitAfterLogout(this.callback.dialog);
    }
}
