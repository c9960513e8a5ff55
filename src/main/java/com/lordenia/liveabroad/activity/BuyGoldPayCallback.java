/*
 * Receives purchase events for BuyGoldActivity. Setup results are shown as a toast. A consumed
 * purchase may prompt the user to bind an email, then broadcasts a payment event, confirms success
 * and has the activity add gold and refresh.
 */
package com.lordenia.liveabroad.activity;

import com.android.billingclient.api.ah;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.googlepay.PurchaseListener;

import org.greenrobot.eventbus.EventBus;

final class BuyGoldPayCallback implements PurchaseListener {
    private BuyGoldActivity activity;

    BuyGoldPayCallback(BuyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupResult(ah result) {
        // Whatever result.b() returns is shown through the activity's static toast helper.
        BuyGoldActivity.showToast(result.b());
    }

    @Override
    public void onPurchaseConsumed() {
        int userType = AppStatus.getInstance().getDataManager().getUserType();
        // Only user type 7 gets the bind-email dialog; the event, toast and gold refresh that
        // follow run for every user type.
        if (userType == 7) {
            new BindEmailDialog().show(activity.getSupportFragmentManager());
        }
        // Posted with true here, while BuyVipPayCallback posts false after a VIP purchase.
        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
        BuyGoldActivity.showToast(activity.getString(R.string.pay_success));
        activity.addGoldAndRefresh();
    }

    @Override
    public void onDisconnected() {

    }
}
