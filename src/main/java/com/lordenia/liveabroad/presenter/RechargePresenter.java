/*
 * Runs the recharge and VIP purchase flow for a BuyVipCallback view. It requests products, banks
 * and VIP data through the base presenter's model, each request with a numeric api address and a
 * callback. Product-order replies come back to okGoSuccess here. Other replies go to small
 * package-private callback classes, which reach back into this presenter's view, fields and static
 * pay methods. Static entry points start Alipay, WeChat, Google Play billing or the Brivetor
 * checkout. createPayOrder must run before payWithGoogle, because it stores the thirdPartyPayId
 * that the purchase uses.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingResult;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyvipBean.VipData;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.wechat.pay.WechatPayConfig;
import com.lordenia.liveabroad.googlepay.GooglePayManager;
import com.lordenia.liveabroad.googlepay.PurchaseListener;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.BuyVipCallback;
import com.lordenia.liveabroad.utils.PackageInstallChecker;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值presenter
 */
public class RechargePresenter extends BasePresenter<BuyVipCallback> implements OkGoCallback,
        PurchaseListener {

    public RechargePresenter(BuyVipCallback view, Context context) {
        super(view, context);
        // Google billing is created only when both the Play Store and Play services packages are
        // present, so googlePayHelper may be null and every use checks for that. The context must
        // be an Activity because of the cast.
        if (PackageInstallChecker.isAppInstalled(this.context, "com.android.vending")
                && PackageInstallChecker.isAppInstalled(this.context, "com.google.android.gms")) {
            googlePayHelper = new GooglePayManager((Activity) this.context, this);
        } else {
            // With runMode 2 the missing-services message is suppressed; any other mode shows it.
            if (AppStatus.runMode != 2) {
                showError("No Google services installed");
            }
        }
        // The timer is built here, but polling begins only when something calls start on
        // pollTimer.
        pollTimer = new OrderPollTimer(this, Long.MAX_VALUE, 10000);
    }


    /**
     * 创建商品订单
     */
    public final void createProductOrder(int amount, int productId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", amount);
            jsonObject.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This passes this presenter as the callback, so the reply lands in okGoSuccess below,
        // which reads "payList".
        model.request(8021, jsonObject, true, this);
    }

    /**
     * 获取银行列表
     */
    public final void loadBankList() {
        model.request(8019, null, false, new BankListCallback2(this));
    }

    /**
     * 加载vip信息
     */
    public final void loadVipInfo() {
        JSONObject params = new JSONObject();
        try {
            AppStatus.ensureInit();
            // A userType of 1 maps to orderType 2; any other user type maps to 3.
            params.put("orderType", AppStatus.getUserInfo().getUserType() == 1 ? 2 : 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(8017, params, true, new VipInfoCallback(this));
    }

    /**
     * 创建充值订单
     */
    public final void createPayOrder(final VipData product, final Payway payway,
                                     int bankId, CodapayExtra codapayExtra) {
        // A null product is ignored silently, but payway is read without a check, so it must be
        // non-null.
        if (product == null) {
            return;
        }
        // The classify id selects the endpoint: 1 gives 8006, 2 gives 8008, and anything else
        // keeps 8000. For example, a payway with classify id 2 posts to 8008.
        int apiAddr = 8000;
        if (payway.getPayClassifyId() == 1) {
            apiAddr = 8006;
        } else if (payway.getPayClassifyId() == 2) {
            apiAddr = 8008;
        }
        // For payId 4, the product's thirdPartyPId is stored before the request is sent, so
        // payWithGoogle can use it later. The order is refused if billing still reports that
        // product as processing.
        if (payway.getPayId() == 4) {
            thirdPartyPayId = product.thirdPartyPId;
            if (googlePayHelper != null) {
                boolean processing = googlePayHelper.isProcessing(String.valueOf(thirdPartyPayId));
                if (processing) {
                    showError(context.getResources().getString(R.string.process_order));
                    return;
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        //部分支付方式需要传入实际的dollar价格
        int price = product.price;
        // For example, with payId 7 the request carries product.dollar instead of product.price.
        if (payway.getPayId() == 4 || payway.getPayId() == 7 || payway.getPayId() == 8) {
            price = product.dollar;
        }
        try {
            jsonObject.put("orderType", 2);
            jsonObject.put("price", price);
            jsonObject.put("productId", product.id);
            jsonObject.put("payType", payway.getPayId());
            // coinType is 1 for payIds 1 and 2, 4 for payId 11, and 2 for every other payId.
            if (payway.getPayId() == 1 || payway.getPayId() == 2) {
                jsonObject.put("coinType", 1);
            } else if (payway.getPayId() == 11) {
                jsonObject.put("coinType", 4);
            } else {
                jsonObject.put("coinType", 2);
            }
            // A bankId of zero or less means no bank was chosen, so the key is left out.
            if (bankId > 0) {
                jsonObject.put("bankId", bankId);
            }
            // The phone and email are sent only when non-empty, as "msisdn" and "email".
            if (codapayExtra != null) {
                if (!TextUtils.isEmpty(codapayExtra.getPhone())) {
                    jsonObject.put("msisdn", codapayExtra.getPhone());
                }
                if (!TextUtils.isEmpty(codapayExtra.getEmail())) {
                    jsonObject.put("email", codapayExtra.getEmail());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int finalApiAddr = apiAddr;
        // The reply goes to PayOrderCallback together with the payway, the chosen address and the
        // product, so it can pick the follow-up payment path.
        model.request(apiAddr, jsonObject, true, new PayOrderCallback(this, payway, finalApiAddr, product));
    }

    /**
     * 阿里支付
     */
    public final void payWithAlipay(String orderResult) {
        // payV2 blocks until the Alipay flow ends, so the call must stay off the main thread. The
        // result is delivered asynchronously through EventBus as an AliPayResult.
        Runnable payRunnable = () -> startAliPay(orderResult);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void startAliPay(String orderInfo) {
        // The PayTask is built from the context cast to Activity, and payV2 then runs on a second
        // worker thread.
        PayTask alipay = new PayTask((Activity) context);
        Runnable payRunnable = () -> runAlipayTask(alipay, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void runAlipayTask(PayTask alipay, String orderInfo) {
        Map<String, String> result = alipay.payV2(orderInfo, true);
        AliPayResult payResult = new AliPayResult(result);
        EventBus.getDefault().post(payResult);
    }

    private boolean payPending = false;
    CountDownTimer pollTimer;
    GooglePayManager googlePayHelper;
    String orderId;
    int thirdPartyPayId;
    private String lastOrderNo = "";

    @Override
    public void detachView() {
        // The timer is cancelled and cleared so no further status checks fire against a detached
        // presenter.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (googlePayHelper != null) {
            googlePayHelper.release();
        }
        // Pending model requests and any OkGo requests tagged with this context are cancelled
        // before the base class detaches the view.
        model.cancelRequests();
        OkGo.getInstance().cancelTag(context);
        super.detachView();
    }

    /**
     * 查询支付状态
     */
    static void checkPayStatus(RechargePresenter presenter) {
        // Each poll tick sends request 8007 without parameters, and the reply is handled by
        // ChatUiCallback.
        presenter.model.request(8007, null, false, new ChatUiCallback(presenter));
    }

    /**
     * 微信支付
     */
    static void payWithWechat(RechargePresenter presenter, JSONObject jsonObject) {
        // Missing fields default to empty strings, so a partial reply still builds a request
        // instead of throwing.
        String prepayId = jsonObject.optString("prepay_id", "");
        String appId = jsonObject.optString("appid", "");
        String mchId = jsonObject.optString("mch_id", "");
        String paySign = jsonObject.optString("paySign", "");
        String nonceStr = jsonObject.optString("nonce_str", "");
        String packageValue = jsonObject.optString("package", "");
        String timestamp = jsonObject.optString("timestamp", "");
        // The app id comes from the server reply, so it is stored and registered before checking
        // for the WeChat client.
        WechatPayConfig.getInstance().setAppId(appId);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(presenter.context, null);
        iwxapi.registerApp(appId);
        // The request is sent only when WeChat is installed and supports payment; otherwise a
        // toast reports that the client is missing.
        if (iwxapi.isWXAppInstalled() && (iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)) {
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = mchId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            req.sign = paySign;
            new StringBuilder("appId = ").append(appId).append(", mch_id = ").append(mchId).append(", prepayId = ").append(prepayId)
                    .append(", sign = ").append(paySign);
            iwxapi.sendReq(req);
            return;
        }
        ToastUtils.show(presenter.context.getResources().getString(R.string.coin_weixin_client_uninstall), 0);
    }

    /**
     * google play 购买
     */
    static void payWithGoogle(RechargePresenter presenter, String orderId, long payerId) {
        // The order id is stored on the presenter and then passed with the thirdPartyPayId that
        // createPayOrder saved.
        presenter.orderId = orderId;
        GooglePayManager googlePayHelper = presenter.googlePayHelper;
        if (googlePayHelper != null) {
            googlePayHelper.launchPurchase(String.valueOf(presenter.thirdPartyPayId), presenter.orderId, payerId);
        }
    }

    /**
     * payssion支付
     */
    static void payWithBrivetor(RechargePresenter presenter, String orderId, Double amount, String currency) {
        // Sets the list of payment methods the Brivetor checkout offers.
        BrivetorConfig.setPM("alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|bitcoin|cherrycredits|molpoints|molpointscard|ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|dragonpay_ph|gcash_ph");
        Intent intent = new Intent(presenter.context, BrivetorActivity.class);
        intent.putExtra("request",
                new PayRequest().setLiveMode(true).setAPIKey("YOUR_BRIVETOR_API_KEY")
                .setSecretKey("YOUR_BRIVETOR_SECRET_KEY").setAmount(amount.doubleValue()).setCurrency(currency)
                .setDescription("myshow").setOrderId(orderId));
        ((Activity) presenter.context).startActivityForResult(intent, 0);
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int t, Object msg) {
        // Only the product-order request from createProductOrder uses this presenter as its
        // callback, and its "payList" is parsed into Payway objects here.
        List<Payway> paywayList = JSON.parseArray(jsonObject.optString("payList"), Payway.class);
        if (view != null) {
            view.onPaywaysLoaded(paywayList);
        }
    }

    @Override
    public void okGoError(int code, String msg, int apiAddr) {
        showError(msg);
    }

    /**
     * google play
     */
    @Override
    public void onSetupResult(BillingResult billingResult) {
        // The billing debug message is shown for every setup result, whether or not setup
        // succeeded.
        showError(billingResult.getDebugMessage());
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPurchaseConsumed() {
        AppStatus.ensureInit();
        // Users with loginType 7 are asked to bind an email once the purchase is consumed. This
        // needs the context to be an AppCompatActivity.
        if (AppStatus.getUserInfo().getLoginType() == 7) {
            // 去绑定邮箱
            BindEmailDialog bindEmailDialog = new BindEmailDialog();
            bindEmailDialog.showDialog(((AppCompatActivity) context).getSupportFragmentManager());
        }
        if (view != null) {
            view.onFinished();
        }
    }
}
