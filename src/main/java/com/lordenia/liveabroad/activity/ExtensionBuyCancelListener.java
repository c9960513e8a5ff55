/*
 * Cancel button handler for the extension purchase dialog; its onClick body is empty, so
 * cancelling triggers no purchase.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class ExtensionBuyCancelListener implements DialogInterface.OnClickListener {

    private ExtensionBuyClickListener parent;

    ExtensionBuyCancelListener(ExtensionBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
