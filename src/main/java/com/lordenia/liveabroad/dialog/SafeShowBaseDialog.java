/*
 * A dialog base class that adds itself with a commit that tolerates state loss, and on destroy
 * passes itself to the app's reference watcher if one is set.
 */
package com.lordenia.liveabroad.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordenia.liveabroad.application.AppStatus;

public class SafeShowBaseDialog extends DialogFragment {

    protected final void showSafely(FragmentManager manager, String tag) {
        // An already added dialog is skipped, so a repeated call does not add the same fragment
        // twice. commitAllowingStateLoss lets the show proceed after the host has saved its state,
        // but then the addition can be lost on restore.
        if (!isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AppStatus.getInstance().getRefWatcher()!=null){
            AppStatus.getInstance().getRefWatcher().watch(this);
        }
    }
}
