/*
 * Links the password dialog back to the live-type selector. A submitted password reports type 2
 * with that password and then dismisses the password dialog. onConfirm reports a cancellation and
 * does not dismiss anything, and onCancel does nothing.
 */
package com.lordenia.liveabroad.dialog;

final class AudioLiveTypePasswordCallback implements DialogResultCallback {
    private AudioLiveTypeSelectDialog liveTypeDialog;
    private PasswordDialog passwordDialog;

    AudioLiveTypePasswordCallback(AudioLiveTypeSelectDialog liveTypeDialog, PasswordDialog passwordDialog) {
        this.liveTypeDialog = liveTypeDialog;
        this.passwordDialog = passwordDialog;
    }

    @Override
    public final void onResult(String password) {
        // The selector's listener may be null, so the report is skipped then, but the password
        // dialog still closes.
        if (this.liveTypeDialog.liveTypeListener != null) {
            this.liveTypeDialog.liveTypeListener.onLiveTypeSelected(2, password);
        }
        this.passwordDialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        if (this.liveTypeDialog.liveTypeListener != null) {
            this.liveTypeDialog.liveTypeListener.onLiveTypeCancelled();
        }
    }

    @Override
    public final void onCancel() {
    }
}
