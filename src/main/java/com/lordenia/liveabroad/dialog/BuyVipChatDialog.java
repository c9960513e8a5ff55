/*
 * Shows a two-button AlertDialog offering VIP inside the chat. The caller passes its
 * ChatCallbackListener through show, which stores it before the fragment is shown so that the
 * positive button can call back into the chat screen. No purchase logic lives here; the dialog
 * only forwards the confirmation.
 */
package com.lordenia.liveabroad.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.callback.ChatCallbackListener;

/**
 * The chat's "buy VIP" offer (chat tool 6): confirming hands over to the chat screen's
 * onBuyVipRequested, which starts the VIP purchase; cancelling only closes the dialog.
 */
public class BuyVipChatDialog extends DialogFragment {
    /**
     * Kept only in this instance, not in arguments or saved state, so an instance the system
     * recreates starts with a null listener and confirming then only closes the dialog.
     */
    private ChatCallbackListener listener;

    public void show(FragmentManager manager, ChatCallbackListener listener) {
        this.listener = listener;
        show(manager, "BuyVipChatDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tab_vip)
                .setMessage(R.string.buyvip_desc_save)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onBuyVipRequested();
                    }
                })
                .create();
    }
}
