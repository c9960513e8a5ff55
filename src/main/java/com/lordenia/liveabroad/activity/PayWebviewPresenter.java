package com.lordenia.liveabroad.activity;

import android.webkit.JavascriptInterface;

import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The "H5PayCallBack" object the payment page calls when it is done: paySuccess tells the buying
 * screens (PaySuccessUpdateEvent, gold or VIP as the page was opened for) and closes the page;
 * payFail and close only close it. The page runs these on a background thread, so they are moved
 * to the main thread.
 */
final class PayWebviewPresenter {
    private final PayWebviewActivity activity;

    PayWebviewPresenter(PayWebviewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void paySuccess() {
        activity.runOnUiThread(() -> {
            EventBus.getDefault().post(new PaySuccessUpdateEvent(activity.isGold));
            activity.finish();
        });
    }

    @JavascriptInterface
    public void payFail(String message) {
        activity.runOnUiThread(activity::finish);
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
