/*
 * A dialog button listener whose onClick runs no code of its own.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private MainPengFragment fragment;

    CancelClickListener(MainPengFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
