/*
 * Wraps an AlertDialog in a DialogFragment. Confirming starts RegesterEmailActivity with the
 * "type" extra set to 1 and then closes; cancelling only closes. show(FragmentManager) and
 * showDialog both use one fixed tag.
 */
package com.lordenia.liveabroad.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.RegesterEmailActivity;

/**
 * Offered to a guest (login type 7) after a purchase: binding an e-mail keeps what was bought with
 * an account that can sign in again. Confirming opens the e-mail form in bind mode (type 1, cmd
 * 1012); cancelling only closes the dialog.
 */
public class BindEmailDialog extends DialogFragment {

    /**
     * A fixed tag, so the fragment manager can find this dialog by name.
     */
    private static final String TAG = "bind_email_dialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bind_title)
                .setMessage(R.string.set_bind_email)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The activity can be null once the fragment is detached; then the dialog only
                    // closes.
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), RegesterEmailActivity.class).putExtra("type", 1));
                    }
                    dismiss();
                })
                .create();
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * Does exactly what show(manager) does.
     */
    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }
}
