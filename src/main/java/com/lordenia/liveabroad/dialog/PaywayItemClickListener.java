/*
 * Handles a tap on a payment method row. It looks up the row's pay type, logs a pay_click
 * analytics event with a payType name, reports a code to the dialog's listener and dismisses the
 * dialog. Types 1, 2, 4, 7 and 8 report their own number, and type 9 reports 13. Type 10 instead
 * goes through a VisaCheckoutPayment kept on the dialog. Any other type does nothing.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.entity.LocalPayway;
import com.lordenia.liveabroad.payment.VisaCheckoutPayment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class PaywayItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private PaywayDialog dialog;

    PaywayItemClickListener(PaywayDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes the adapter's current data, so it must be in range for that list.
        switch (((LocalPayway) this.dialog.adapter.getData().get(i)).getPayType()) {
            case 1: {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("payType", "weixin");
                MobclickAgent.onEvent(this.dialog.getActivity(), "pay_click", hashMap);
                this.dialog.listener.onPaywaySelected(1);
                this.dialog.dismiss();
                return;
            }
            case 2: {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("payType", "alipay");
                MobclickAgent.onEvent(this.dialog.getActivity(), "pay_click", hashMap);
                this.dialog.listener.onPaywaySelected(2);
                this.dialog.dismiss();
                return;
            }
            case 4: {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("payType", "google");
                MobclickAgent.onEvent(this.dialog.getActivity(), "pay_click", hashMap);
                this.dialog.listener.onPaywaySelected(4);
                this.dialog.dismiss();
                return;
            }
            case 7: {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("payType", "brivetor");
                MobclickAgent.onEvent(this.dialog.getActivity(), "pay_click", hashMap);
                this.dialog.listener.onPaywaySelected(7);
                this.dialog.dismiss();
                return;
            }
            case 8: {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("payType", "paypal");
                MobclickAgent.onEvent(this.dialog.getActivity(), "pay_click", hashMap);
                this.dialog.listener.onPaywaySelected(8);
                this.dialog.dismiss();
                return;
            }
            case 9: {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("payType", "samsung");
                MobclickAgent.onEvent(this.dialog.getActivity(), "pay_click", hashMap);
                // Type 9 is reported to the listener as 13, not 9, so the listener code for this
                // row has to match 13.
                this.dialog.listener.onPaywaySelected(13);
                this.dialog.dismiss();
                return;
            }
            case 10:
                // Created on the first type 10 tap with fixed arguments and an empty completion
                // callback, then reused on later taps. This branch calls cancelPayment and leaves
                // the dialog open.
                if (this.dialog.paymentHelper == null) {
                    PaywayDialog paywayDialog = this.dialog;
                    paywayDialog.paymentHelper = new VisaCheckoutPayment(paywayDialog.getActivity(), "123", "10.0", () -> onPaymentFinished());
                }
                this.dialog.paymentHelper.cancelPayment();
                return;
            default:
                return;
        }
    }

    /**
     * Completion callback for the payment helper; it does nothing.
     */
    private static void onPaymentFinished() {
    }
}
