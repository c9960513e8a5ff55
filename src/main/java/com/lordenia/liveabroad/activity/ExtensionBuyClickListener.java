/*
 * Handles a tap on an extension option. It checks the user's gold balance against the option's
 * price, then either starts a gold purchase flow or asks for confirmation. Confirmation uses a
 * two-button NotifyDialog. The OK listener later reaches back through this object to the activity
 * to make the purchase.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.BuyPopItem;
import com.lordenia.liveabroad.utils.PayPresenter;

final class ExtensionBuyClickListener implements OnItemClickListener {

    /**
     * Package-visible so ExtensionBuyConfirmListener can reach the activity through its parent
     * reference.
     */
    final ExtensionActivity activity;

    ExtensionBuyClickListener(ExtensionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(RecyclerView parent, View view, int position, Object item) {
        BuyPopItem TemtjItem = (BuyPopItem) item;
        AppStatus.getInstance();
        // Only a balance strictly below the price sends the user to buy gold. A balance of 100
        // against a price of 100 goes on to the confirmation dialog.
        if (AppStatus.getDataManager().getGoldBalance() < TemtjItem.getGold()) {
            new PayPresenter(activity).buyGold();
        } else {
            new StringBuilder("gold----").append(TemtjItem.getGold());
            new NotifyDialog().showWithButtons(
                    activity.getString(R.string.tip_title),
                    activity.getString(R.string.dialog_buy_extension_tips),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.ok),
                    activity.getSupportFragmentManager(),
                    new ExtensionBuyCancelListener(this),
                    new ExtensionBuyConfirmListener(this, TemtjItem));
        }
    }
}
