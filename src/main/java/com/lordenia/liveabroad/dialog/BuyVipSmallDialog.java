/*
 * Shows a two-button AlertDialog and, on confirm, starts the VIP purchase itself through a new
 * PayPresenter bound to the hosting activity, instead of handing the confirmation to a listener.
 */
package com.lordenia.liveabroad.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.PayPresenter;

/**
 * The small "buy VIP" offer on a profile's blurred photos: confirming opens the VIP purchase;
 * cancelling only closes the dialog.
 */
public class BuyVipSmallDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tab_vip)
                .setMessage(R.string.buyvip_desc_save)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The presenter needs the activity; once the fragment is detached,
                    // getActivity() is null and confirming only closes the dialog.
                    if (getActivity() != null) {
                        new PayPresenter(getActivity()).buyVip();
                    }
                    dismiss();
                })
                .create();
    }
}
