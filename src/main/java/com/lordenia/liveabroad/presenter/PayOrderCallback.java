/*
 * Takes the server's reply to a VIP order request and starts payment with the chosen pay way.
 * okGoSuccess first checks the API address the order went to. For 8006 it opens the returned or
 * built payment page in PayWebviewActivity and starts the presenter's poll timer. Otherwise it
 * switches on payway.getPayId() and hands the reply's payInfo to the matching RechargePresenter
 * call or activity, and missing or unparsable payInfo shows the service error text through
 * presenter.showError. The same object is passed as the ChargeCallback of the ZM charge, so its
 * onComplete and onError report that flow's outcome to the presenter's view.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.PayWebviewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyvipBean.VipData;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.zm.libzmchargein.ChargeCallback;
import com.zm.libzmchargein.ZmChargeHelper;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to RechargePresenter.createPayOrder (a VIP product order). A Codapay order (8006) opens its
 * payment page and starts the pay status poll; any other order hands "payInfo" to the pay way the
 * user chose: 1 WeChat, 2 Alipay, 4 Google Play (subscription), 7 Brivetor, 8 PayPal, 11 ZM charge
 * (Paytm/UPI). Amounts for 7 and 8 are the product's dollar price, which is in cents. The VIP itself
 * comes only from the pay way's own result (EventBus events, activity results, onComplete below).
 */
final class PayOrderCallback implements OkGoCallback, ChargeCallback {
    /**
     * Shared with RechargePresenter: every step uses its context, view, pollTimer and pay helpers.
     */
    private final RechargePresenter presenter;
    private final Payway payway;
    /**
     * Address of the order request; only 8006 selects the payment page path in okGoSuccess.
     */
    private final int apiAddr;
    /**
     * Product being bought; its dollar value in cents and its desc fill the Brivetor, PayPal and
     * ZM charge orders.
     */
    private final VipData product;

    PayOrderCallback(RechargePresenter presenter, Payway payway, int apiAddr, VipData product) {
        this.presenter = presenter;
        this.payway = payway;
        this.apiAddr = apiAddr;
        this.product = product;
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int code, Object extra) {
        if (apiAddr == 8006) {
            String txnId = response.optString("txn_id");
            String redirectUrl = response.optString("redirect_url");
            // An empty redirect_url falls back to a begin URL built from txn_id, so the page opens
            // either way.
            String url = TextUtils.isEmpty(redirectUrl)
                    ? String.format("https://airtime.codapayments.com/airtime/begin?type=3&txn_id=%s&browser_type=mobile-web", txnId)
                    : redirectUrl;
            PayWebviewActivity.start(presenter.context, false, url);
            // The poll timer starts after the page opens, and only when the presenter has one;
            // without it no status poll runs.
            if (presenter.pollTimer != null) {
                presenter.pollTimer.start();
            }
            return;
        }
        // Read once as text for the pay ways that take a string; an absent key gives an empty
        // string, which those cases treat as a service error.
        String payInfo = response.optString("payInfo");
        switch (payway.getPayId()) {
            case 1: {
                // WeChat needs payInfo as a JSON object with an appid, not as text.
                JSONObject wxPayInfo = response.optJSONObject("payInfo");
                if (wxPayInfo == null || TextUtils.isEmpty(wxPayInfo.optString("appid"))) {
                    presenter.showError(serviceError());
                    return;
                }
                RechargePresenter.payWithWechat(presenter, wxPayInfo);
                break;
            }
            case 2:
                if (TextUtils.isEmpty(payInfo)) {
                    presenter.showError(serviceError());
                    return;
                }
                presenter.payWithAlipay(payInfo);
                break;
            case 4:
                if (TextUtils.isEmpty(payInfo)) {
                    presenter.showError(serviceError());
                    return;
                }
                // The reply's currentTime goes along with the purchase, or 0 when it is absent.
                RechargePresenter.payWithGoogle(presenter, payInfo, response.optLong("currentTime"));
                break;
            case 7:
                if (TextUtils.isEmpty(payInfo)) {
                    presenter.showError(serviceError());
                    return;
                }
                RechargePresenter.payWithBrivetor(presenter, payInfo, dollars(), "USD");
                break;
            case 8: {
                // fastjson parses the PayPal payInfo into a token and an order number; a null
                // result is treated as a service error.
                PaypalInfo info = JSON.parseObject(payInfo, PaypalInfo.class);
                if (info == null) {
                    presenter.showError(serviceError());
                    return;
                }
                Intent intent = new Intent(presenter.context, PaypalActivity.class);
                // The amount is sent as the text of the rounded double, so 500 cents goes out as
                // "5.0" and 1999 cents as "19.99".
                intent.putExtra("amount", String.valueOf(dollars()));
                intent.putExtra("auth", info.getPaypalToken());
                intent.putExtra("orderId", info.getOrderNo());
                intent.putExtra("type", 2);
                intent.putExtra("currency", "USD");
                presenter.context.startActivity(intent);
                break;
            }
            case 11:
                try {
                    // An invalid payInfo throws JSONException and ends in the service error below.
                    JSONObject order = new JSONObject(payInfo);
                    order.put("userid", ChecksumTable.md5("" + AppStatus.getInstance().getDataManager().getUserId()));
                    // The order name falls back to the VIP tab text when the product has no desc.
                    order.put("ordername", TextUtils.isEmpty(product.desc) ? presenter.context.getString(R.string.tab_vip) : product.desc);
                    order.put("appname", presenter.context.getString(R.string.wxdl_app_name));
                    order.put("extdata", "");
                    // The presenter's context must be a FragmentActivity here; this object
                    // receives the charge's onComplete or onError.
                    ZmChargeHelper.getInstance().startCharge((FragmentActivity) presenter.context, order, this);
                } catch (JSONException e) {
                    presenter.showError(serviceError());
                }
                break;
            // Other pay ids start nothing and show no error.
            default:
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int apiAddr) {
        // The server's message is shown when present; an empty one is replaced by the generic
        // service error text.
        presenter.showError(TextUtils.isEmpty(msg) ? serviceError() : msg);
    }

    /** ZM charge: the billing server confirmed the payment. */
    @Override
    public void onComplete() {
        // The view may already be detached, so a null view drops the completion.
        if (presenter.view != null) {
            presenter.view.onFinished();
        }
    }

    @Override
    public void onError(String message) {
        // Empty messages are ignored, so a charge failure without text shows nothing.
        if (!TextUtils.isEmpty(message)) {
            presenter.showError(message);
        }
    }

    /**
     * Converts cents to dollars rounded to two places through US-locale formatting, so the decimal
     * separator is a dot: 999 becomes "9.99" and then 9.99.
     */
    private double dollars() {
        return Double.parseDouble(String.format(Locale.US, "%.2f", product.dollar / 100.0));
    }

    private String serviceError() {
        return presenter.context.getResources().getString(R.string.service_error_tip);
    }
}
