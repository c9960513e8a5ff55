/*
 * Handles the server's reply to an order that PayPresenter.submitOrder sent and starts the payment
 * channel for it. Orders sent with request code 8006 open a web page. Other orders use the chosen
 * Payway's pay id to pick WeChat Pay, Alipay, Google Play billing, a Brivetor checkout, a PayPal
 * screen or the ZM charge SDK. Pay ids 3, 9 and any unlisted id do nothing. The same object is the
 * ZM ChargeCallback: a completed charge posts a PaySuccessUpdateEvent, and a charge error goes to
 * the presenter. Every success reply is first recorded as an analytics event.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.PayWebviewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.zm.libzmchargein.ChargeCallback;
import com.zm.libzmchargein.ZmChargeHelper;
import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements OkGoCallback, ChargeCallback {
    private Payway payway;
    /**
     * The request code used for the order; only 8006 changes how the reply is handled.
     */
    private int requestCode;
    final PayPresenter presenter;
    /**
     * The pack being bought; it supplies the Google product id and the price for the Brivetor and
     * PayPal flows.
     */
    private BuyGoldBean goods;

    PayResultCallback(PayPresenter presenter, Payway payway, int requestCode, BuyGoldBean goldBean) {
        this.presenter = presenter;
        this.payway = payway;
        this.requestCode = requestCode;
        this.goods = goldBean;
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        Map<String, String> map = new HashMap<>();
        // The Umeng event "pay_click" is sent with the pay method name before any branching, so
        // replies that later fail still count.
        map.put("payType", payway.getName());
        MobclickAgent.onEvent(presenter.context, "pay_click",map);

        if (this.requestCode == 8006) {
            String txn_id = response.optString("");
            String redirect_url = response.optString("redirect_url");
            String orderNo = response.optString("orderNo");
            // An empty redirect_url makes the code build a URL on a fixed Codapay airtime address
            // with txn_id; otherwise the server's URL is used unchanged.
            String url = TextUtils.isEmpty(redirect_url) ? String.format("https://airtime.codapayments.com/airtime/begin?type=3&txn_id=%s&browser_type=mobile-web", txn_id) : redirect_url;
            PayWebviewActivity.start(this.presenter.context, true, url);
        } else {
            String strOrderId;
            switch (this.payway.getPayId()) {
                case 1:
                    JSONObject wxPayInfo = null;

                    // getJSONObject throws when payInfo is missing or not an object; wxPayInfo
                    // then stays null, and the branch below shows the service error toast.
                    try {
                        wxPayInfo = response.getJSONObject("payInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only appid is required; every other WeChat field falls back to an empty
                    // string when absent.
                    if (wxPayInfo != null && !TextUtils.isEmpty(wxPayInfo.optString("appid"))) {
                        String prepayId = wxPayInfo.optString("prepay_id", "");
                        String appId = wxPayInfo.optString("appid", "");
                        String partnerId = wxPayInfo.optString("", "");
                        String paySign = wxPayInfo.optString("paySign", "");
                        String nonceStr = wxPayInfo.optString("nonce_str", "");
                        String packageValue = wxPayInfo.optString("package", "");
                        String timeStamp = wxPayInfo.optString("timestamp", "");
                        ChecksumTable.getInstance().setPrepayId(appId);
                        // The app must be registered with its appid before the install and
                        // API-level checks and before sendReq.
                        IWXAPI api = WXAPIFactory.createWXAPI(this.presenter.context, null);
                        api.registerApp(appId);
                        // Payment needs the WeChat client installed with a supported API level at
                        // or above PAY_SUPPORTED_SDK_INT; otherwise a toast says the client is not
                        // installed.
                        if (api.isWXAppInstalled() && (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)) {
                            PayReq req = new PayReq();
                            req.appId = appId;
                            req.partnerId = partnerId;
                            req.prepayId = prepayId;
                            req.packageValue = packageValue;
                            req.nonceStr = nonceStr;
                            req.timeStamp = timeStamp;
                            req.sign = paySign;
                            (new StringBuilder("appId = ")).append(appId).append("").append(partnerId).append(", prepayId = ").append(prepayId).append(", sign = ").append(paySign);
                            // Only the request is sent here; nothing in this class waits for the
                            // payment's outcome.
                            api.sendReq(req);
                        } else {
                            CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.coin_weixin_client_uninstall), 0);
                        }
                    } else {
                        CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                    }
                    break;
                case 2:
                    try {
                        // getString throws when payInfo is absent, which leads to the toast in the
                        // catch. An empty payInfo also shows the toast and returns early.
                        strOrderId = response.getString("payInfo");
                        if (TextUtils.isEmpty(strOrderId)) {
                            CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                            return;
                        }

                        this.presenter.startAliPay(strOrderId);
                    } catch (Exception e) {
                        CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                    }
                    break;
                case 3:
                default:
                    break;
                case 4:
                    // The product id is read from the pack again, so billing uses the same item
                    // that submitOrder checked.
                    this.presenter.thirdPartyId = this.goods.getThirdPartyPId();
                    // A missing currentTime becomes 0.
                    long currentTime = response.optLong("currentTime");
                    try {
                        strOrderId = response.getString("payInfo");
                        this.presenter.orderNo=response.optString("orderNo");
                        if (TextUtils.isEmpty(strOrderId)) {
                            CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                            return;
                        }

                        this.presenter.orderNo = strOrderId;
                        // Without a billing helper, the purchase does not start and no message
                        // appears.
                        if (this.presenter.googlePayHelper != null) {
                            this.presenter.googlePayHelper.startInAppPurchase(String.valueOf(this.presenter.thirdPartyId), this.presenter.orderNo, currentTime);
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                    }
                    break;
                case 7:
                    try {
                        strOrderId = response.getString("payInfo");
                        if (TextUtils.isEmpty(strOrderId)) {
                            CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                            return;
                        }

                        double paymentamount;
                        // The amount is the result of ChecksumTable.divide on the pack's price
                        // string with scale argument 2, parsed to a double. Any failure here falls
                        // through to the toast in the catch.
                        paymentamount = Double.valueOf(ChecksumTable.divide(this.goods.getStringPrice(),"", 2));
                        BrivetorConfig.setPM("alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|bitcoin|cherrycredits|molpoints|molpointscard|ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|dragonpay_ph|gcash_ph");
                        Intent intent = new Intent(this.presenter.context, BrivetorActivity.class);
                        // The Brivetor request carries payInfo as its order id and the computed
                        // amount.
                        PayRequest payRequest = (new PayRequest())
                                .setLiveMode(true)
                                .setAPIKey("")
                                .setSecretKey("")
                                .setAmount(paymentamount)
                                .setCurrency("")
                                .setDescription("myshow")
                                .setOrderId(strOrderId);
                        intent.putExtra("request", payRequest);
                        ((Activity)presenter.context).startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        CommonUtils.showToast(this.presenter.context.getResources().getString(R.string.service_error_tip), 0);
                    }
                    break;
                case 8:
                    // This branch has no try block, so a parse failure or a null PaypalInfo is not
                    // turned into a toast the way the other branches handle errors.
                    PaypalInfo info = JSON.parseObject(response.optString("payInfo"), PaypalInfo.class);
                    Intent intent = new Intent(presenter.context, PaypalActivity.class);
                    // The price is derived as in the Brivetor branch, but it is passed to the
                    // PayPal screen as a string extra.
                    String price = String.valueOf(Double.valueOf(ChecksumTable.divide(this.goods.getStringPrice(),"", 2)));
                    intent.putExtra("amount",price);
                    intent.putExtra("auth", info.getPaypalToken());
                    intent.putExtra("orderId", info.getOrderNo());
                    intent.putExtra("type", 1);
                    intent.putExtra("currency", "");
                    presenter.context.startActivity(intent);
                    break;
                case 9:
                    break;
                case 10:
                    try {
                        // Pay id 10 only parses payInfo; malformed JSON is printed and ignored,
                        // and no screen opens.
                        JSONObject response2 = new JSONObject(response.optString("payInfo"));
                        response2.optString("orderNo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    try {
                        // payInfo is extended with an MD5 of the user id, the order and app names
                        // and an empty extdata before going to the ZM SDK. The SDK reports back to
                        // this object's onComplete and onError.
                        JSONObject jsonObject=new JSONObject(response.optString("payInfo"));
                        jsonObject.put("userid",ChecksumTable.md5((""+AppStatus.getInstance().getDataManager().getUserId())));
                        jsonObject.put("ordername",presenter.context.getResources().getString(R.string.order_name_gold));
                        jsonObject.put("appname",presenter.context.getResources().getString(R.string.wxdl_app_name));
                        jsonObject.put("extdata","");
                        (new StringBuilder("userid :")).append(ChecksumTable.md5((""+AppStatus.getInstance().getDataManager().getUserId())));

                        // The context must be a FragmentActivity for the ZM charge screen.
                        ZmChargeHelper.getInstance().startCharge((FragmentActivity)presenter.context,jsonObject,this);
                    } catch (JSONException e) {
                        // A JSON failure here is swallowed, and the user sees nothing.
                        e.getMessage();
                    }
                    break;
            }
        }

    }
    @Override
    public void onComplete() {
        // Any EventBus subscriber to PaySuccessUpdateEvent learns that the charge succeeded; the
        // view is not called directly.
        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
    }

    @Override
    public void onError(String msg) {
        (new StringBuilder("onFail ")).append(msg);
        // Empty error messages are dropped without a notice.
        if (!TextUtils.isEmpty(msg)) {
            this.presenter.showError(msg);
        }
    }

    /**
     * A failed order request shows nothing from this callback.
     */
    @Override
    public final void okGoError(int errCode, String message, int code) {

    }
}
