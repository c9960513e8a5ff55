/*
 * Drives the pay screen. It loads payment methods, gold packs and banks, submits orders, and
 * passes each order reply to PayResultCallback, which starts the matching payment channel. It
 * creates the Google Play billing helper only when the Play Store and Play services packages are
 * installed, and it receives that helper's billing events. Its package-visible fields are shared
 * with the callbacks in this package, which read and write them while an order is under way.
 * detachView tears down the timer, the billing helper and the pending requests.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.ah;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.googlepay.GooglePayManager;
import com.lordenia.liveabroad.googlepay.PurchaseListener;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.PaywayCallback;
import com.lordenia.liveabroad.utils.PackageInstallChecker;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter extends BasePresenter<PaywayCallback> implements OkGoCallback, PurchaseListener {
    /**
     * Google Play product id for the current order, taken from the pack by submitOrder and
     * PayResultCallback for pay id 4.
     */
    int thirdPartyId;
    /**
     * Order reference written by PayResultCallback just before a Google Play purchase starts.
     */
    String orderNo;
    /**
     * Null when the Google packages are missing; every use in these files checks for null first.
     */
    GooglePayManager googlePayHelper;
    /**
     * Built in the constructor but not started there; detachView cancels it and sets it to null.
     */
    CountDownTimer pollTimer;
    private boolean pendingCheck = false;
    private String payToken = "";

    public PayPresenter(PaywayCallback view, Context context) {
        super(view, context);
        // Both packages must be present, and the context must be an Activity because the helper
        // receives it cast to one.
        if (PackageInstallChecker.isAppInstalled(this.context, "com.android.vending") && PackageInstallChecker.isAppInstalled(this.context, "com.google.android.gms")) {
            this.googlePayHelper = new GooglePayManager((Activity) this.context, this);
        } else if (AppStatus.statusOffline != 2) {
            this.showError("No Google services installed");
        }
        this.pollTimer = new PayPollTimer(this, Long.MAX_VALUE, 10000L);
    }

    public final void requestPayStatus() {
        // The reply comes back to this presenter's own okGoSuccess, which parses the pay method
        // list.
        this.model.sendRequest(8020, null, true, this);
    }

    public final void requestBankList() {
        this.model.sendRequest(8019, null, false, new BankListCallback(this));
    }

    /**
     * Loads gold packs for a pay method. Pay ids 1, 2, 4, 7 and 8 go to request 8001 with coinType
     * 1 for ids 1 and 2 and coinType 2 for the others, plus type 3. Any other id goes to 8018 with
     * the id itself and orderType 6. For example, payId 7 sends {coinType:2, type:3} to 8001, and
     * payId 5 sends {payId:5, orderType:6} to 8018.
     */
    public final void requestCoinPay(int payId) {
        JSONObject params = new JSONObject();
        int code;
        boolean bank = (payId == 1 || payId == 2 || payId == 4 || payId == 7 || payId == 8);
        if (bank) {
            try {
                if (payId == 1 || payId == 2) {
                    params.put("coinType", 1);
                } else {
                    params.put("coinType", 2);
                }
                params.put("type", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            code = 8001;
        } else {
            try {
                params.put("payId", payId);
                params.put("orderType", 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            code = 8018;
        }

        this.model.sendRequest(code, params, true, new BuyListCallback(this));
    }

    public final void submitOrder(BuyGoldBean gold, Payway payway, int bankId, CodapayExtra extra) {
        JSONObject params = new JSONObject();
        // For Google Play, the order stops with a message when isSubscribed reports the product;
        // without a billing helper this check is skipped.
        if (payway.getPayId() == 4) {
            this.thirdPartyId = gold.getThirdPartyPId();
            if (this.googlePayHelper != null && this.googlePayHelper.isSubscribed(String.valueOf(this.thirdPartyId))) {
                this.showError(context.getResources().getString(R.string.process_order));
                return;
            }
        }
        // The pack's pay class picks the request: 1 gives 8006, 2 gives 8008, anything else 8000.
        // PayResultCallback sends 8006 replies to a web page.
        int requestCode = 8000;
        if (gold.getPayClassifyId() == 1) {
            requestCode = 8006;
        } else if (gold.getPayClassifyId() == 2) {
            requestCode = 8008;
        }

        try {
            params.put("orderType", 1);
            params.put("price", gold.getPrice());
            params.put("productId", gold.getId());
            params.put("payType", payway.getPayId());

            // coinType is 1 for pay ids 1 and 2, 4 for id 11 and 2 for all other ids.
            if (payway.getPayId() == 1 || payway.getPayId() == 2) {
                params.put("coinType", 1);
            } else if (payway.getPayId() == 11) {
                params.put("coinType", 4);
            } else {
                params.put("coinType", 2);
            }

            // bankId is sent only when positive, so callers pass 0 or less to mean that no bank
            // was chosen.
            if (bankId > 0) {
                params.put("bankId", bankId);
            }
            // Extra contact details are optional, and empty values are left out of the request.
            if (extra != null) {
                if (!TextUtils.isEmpty(extra.getPhone())) {
                    params.put("", extra.getPhone());
                }
                if (!TextUtils.isEmpty(extra.getEmail())) {
                    params.put("email", extra.getEmail());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback keeps the pay method, request code and pack so it can route the reply and
        // price the purchase.
        this.model.sendRequest(requestCode, params, true, new PayResultCallback(this, payway, requestCode, gold));
    }

    /**
     * PayTask.payV2 blocks, so it runs on a separate thread. Its result reaches the app only as an
     * AliPayResult posted on the default EventBus, never as a return value.
     */
    public final void startAliPay(String payStr) {
        PayPresenter presenter = this;
        Runnable runnable = () -> presenter.runAliPay(payStr);
        (new Thread(runnable)).start();
    }

    private void runAliPay(String payStr) {
        // The context must be an Activity for PayTask.
        PayTask aliPay = new PayTask((Activity) this.context);
        Runnable payRunnable = () -> payWithAliPay(aliPay, payStr);
        (new Thread(payRunnable)).start();
    }

    private static void payWithAliPay(PayTask aliPay, String payStr) {
        Map<String, String> result = aliPay.payV2(payStr, true);
        AliPayResult message = new AliPayResult(result);
        EventBus.getDefault().post(message);
    }

    /**
     * Order matters: the timer is cancelled and cleared, billing is released, then the model's
     * requests and tagged OkGo requests are cancelled before the base class detaches.
     */
    @Override
    public final void detachView() {
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
        if(this.googlePayHelper!=null){
            this.googlePayHelper.release();
        }
        model.cancelRequests();
        OkGo.getInstance().cancelTag(context);

        super.detachView();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        // The pay methods come as a JSON string under "payList" and are parsed again into Payway
        // beans.
        List payList = JSON.parseArray(response.optString("payList"), Payway.class);
        if (this.view != null) {
            ((PaywayCallback) this.view).onPaywaysLoaded(payList);
        }
    }

    @Override
    public void okGoError(int errCode, String message, int code) {
        this.showError(message);
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onSetupResult(ah billingResult) {
        // Every billing setup result goes to showError, and nothing else is done with it here.
        this.showError(billingResult.b());
    }

    @Override
    public void onPurchaseConsumed() {
        // For login type 7, a bind-email dialog appears after the purchase is consumed; this needs
        // the context to be an AppCompatActivity.
        if(AppStatus.getInstance().getDataManager().getLoginType()==7){
            BindEmailDialog bindEmailDialog = new BindEmailDialog();
            bindEmailDialog.show(((AppCompatActivity)context).getSupportFragmentManager());
        }
        // The view is told the payment is done whatever the login type.
        if (this.view != null) {
            this.view.onFinished();
        }
    }
}
