/*
 * OK button handler for the extension purchase dialog. It holds the tapped option, and on click it
 * asks the activity to buy the extension.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.entity.BuyPopItem;

final class ExtensionBuyConfirmListener implements DialogInterface.OnClickListener {

    private ExtensionBuyClickListener parent;
    private BuyPopItem item;

    ExtensionBuyConfirmListener(ExtensionBuyClickListener parent, BuyPopItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the option's gold price is passed to buyExtension; the duration is not forwarded.
        parent.activity.buyExtension(item.getGold());
    }
}
