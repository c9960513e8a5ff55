/*
 * Receives purchase events for BuyVipActivity. Setup results are toasted. A consumed purchase
 * marks the user as VIP locally, broadcasts a payment event and closes the activity with
 * RESULT_OK.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;

import com.android.billingclient.api.ah;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.googlepay.PurchaseListener;

import org.greenrobot.eventbus.EventBus;

final class BuyVipPayCallback implements PurchaseListener {
    private BuyVipActivity activity;

    BuyVipPayCallback(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupResult(ah result) {
        BuyVipActivity.showToast(result.b());
    }

    @Override
    public void onPurchaseConsumed() {
        BuyVipActivity.showToast(activity.getString(R.string.buy_vip_success));
        // The local VIP flag is set to 1 before the event is posted with false and before the
        // activity finishes.
        AppStatus.getInstance().getDataManager().setVip(1);
        EventBus.getDefault().post(new PaySuccessUpdateEvent(false));
        // RESULT_OK reaches whichever screen started this one for a result; finish() follows, so
        // nothing runs on this screen afterward.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onDisconnected() {

    }
}
