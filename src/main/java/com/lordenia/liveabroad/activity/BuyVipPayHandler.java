/*
 * Handler for BuyVipActivity that takes a payment result map from a message with what 1, parses it
 * with PayResultParser and acts on the status code.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.pay.PayResultParser;

import java.util.Map;

final class BuyVipPayHandler extends Handler {
    private BuyVipActivity activity;

    BuyVipPayHandler(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored; msg.obj must be a Map, otherwise the cast throws.
        if (msg.what == 1) {
            PayResultParser payResult = new PayResultParser((Map<String, String>) msg.obj);
            // 获取交易状态码
            String resultStatus = payResult.getResultStatus();

            // TextUtils.equals handles null, so a missing status counts as failure. On success the
            // local VIP flag is set to 1 and the activity finishes with RESULT_OK. Any other
            // status only shows an error toast and leaves the screen open.
            if (TextUtils.equals(resultStatus, "9000")) {
                // resultStatus 为“9000”则代表支付成功
                BuyVipActivity.showToast(activity.getString(R.string.pay_success));
                AppStatus.getInstance().getDataManager().setVip(1);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                BuyVipActivity.showToast(activity.getString(R.string.pay_error));
            }
        }
    }
}
