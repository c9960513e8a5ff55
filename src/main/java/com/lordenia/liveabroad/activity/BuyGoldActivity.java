/*
 * Sells gold-coin packs. On creation it asks the server for the pack list (request 8001) and shows
 * it; tapping a pack opens a pay-method dialog, and startPay then asks the server to create an
 * order (request 8000). okGoSuccess hands the returned payInfo to the chosen channel: WeChat,
 * Alipay on a worker thread, Google Play, the Brivetor activity or PayPal. Results come back later
 * through EventBus events or onActivityResult, and the paths treated as paid call
 * addGoldAndRefresh. selectedIndex, payType and amount are set before the order request and read
 * again when its reply and the payment result arrive.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.NetCallback;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.googlepay.GooglePayManager;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ApiClient is built with this activity in both roles, so every server reply comes back to
 * okGoSuccess or okGoError tagged with its request code: 8000 for an order, 8001 for the pack
 * list.
 */
public class BuyGoldActivity extends BaseActivity implements NetCallback, OkGoCallback {

    private TextView goldView;

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<BuyGoldBean> adapter;
    /**
     * Stays -1 until a pack is tapped, and addGoldAndRefresh returns early while it is negative,
     * so a payment event that arrives before any tap credits nothing.
     */
    private int selectedIndex = -1;
    /**
     * Set only in startPay, after the Google Play duplicate check. okGoSuccess branches on it: 1
     * WeChat, 2 Alipay, 4 Google Play, 7 Brivetor, 8 PayPal.
     */
    private int payType;
    /**
     * Read by onMessageEvent: only 1 credits gold when a WeChat pay event arrives.
     */
    private int pendingAction; // 1-充值金币 2-开通VIP
    private TextView tipsView;
    private ArrayList<BuyGoldBean> buyList;
    private ApiClient orderRequester;
    private PayReq payReq;
    private IWXAPI wxApi;
    private PayPresenter payDialogHelper;
    private GooglePayManager googlePayHelper;
    private String payInfo;
    /**
     * The selected pack's third-party product id, turned into a string and used as the Google Play
     * product id both in the subscription check and when the purchase starts.
     */
    private int thirdPartyPId;
    private boolean googlePayReady = false;
    /**
     * The price formatted to two decimals in startPay, passed unchanged to PaypalActivity as the
     * "amount" extra.
     */
    private String amount;
    private String extraInfo = "";

    /**
     * 初始化 View
     */
    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_buygold);
        // Must exist before the 8001 request below and before any order in startPay; it is
        // released in onDestroy.
        orderRequester = new ApiClient(this, this);

        // Registration must come before any payment starts so that WxPayEvent and AliPayResult
        // reach the subscribers below; onDestroy undoes it.
        registerEventBus();
        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getResources().getString(R.string.person_item_gold), getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new BuyGoldCloseListener(this));
        goldView = (TextView) findViewById(R.id.gold);
        // Shows the balance held in the shared DataManager; addGoldAndRefresh rewrites this view
        // after crediting.
        goldView.setText(AppStatus.getInstance().getDataManager().getGold() + "");

        tipsView = (TextView) findViewById(R.id.tips);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Starts with no data; setData fills it when the 8001 reply arrives.
        adapter = new BuyGoldItemAdapter(this, this, null, R.layout.activity_buygold_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.gray_ddd), 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this::onItemClick);
        findViewById(R.id.buyvipBtn).setOnClickListener(this::onBuyVipClick);

        if (AppStatus.getInstance().getDataManager().getIsVip() == 1) {
            findViewById(R.id.buyvipBtn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buyvipBtn).setVisibility(View.VISIBLE);
        }
        // Without a network the pack list is reported as failed under 8001, and okGoError then
        // closes the page, since there is nothing to sell.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 8001); // 没有网络
        } else {
            try {
                JSONObject jsonParam = new JSONObject();
                // Both fields depend on AppStatus.statusOffline: when it is 2, coinType and type
                // are both 1; otherwise coinType is 2 and type is 3. The order in startPay uses
                // the same coinType rule.
                jsonParam.put("coinType", AppStatus.statusOffline == 2 ? 1 : 2);
                jsonParam.put("type", AppStatus.statusOffline == 2 ? 1 : 3);
                orderRequester.sendCommand(8001, jsonParam, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                // A JSON build failure goes down the same 8001 error path and also closes the
                // page.
                okGoError(-1, getString(R.string.data_error_tip), 8001);
            }
        }


        // The Google Play helper is created only when both the Play Store and Play services
        // packages are installed. Otherwise googlePayHelper stays null, so the null checks in
        // startPay and in the payType 4 reply skip Google Play entirely.
        if (com.lordenia.liveabroad.utils.PackageInstallChecker.isAppInstalled(this, "com.android.vending")
                && com.lordenia.liveabroad.utils.PackageInstallChecker.isAppInstalled(this, "com.google.android.gms")) {
            googlePayHelper = new GooglePayManager(this, new BuyGoldPayCallback(this)); // 初始化支付
        } else {
            if (AppStatus.statusOffline != 2) {
                showNotifyDialog("", "No Google services installed", true);
            }
        }
    }

    /**
     * Remembers the tapped row for startPay and addGoldAndRefresh and marks the action as a gold
     * purchase. This activity is passed to the dialog.
     */
    private void onItemClick(RecyclerView parent, View view, int position, Object data) {
        pendingAction = 1;
        selectedIndex = position;
        PaywayDialog payWayDialog = new PaywayDialog();
        payWayDialog.show(getSupportFragmentManager(), this);
    }

    /**
     * Setting pendingAction to 2 makes a later WxPayEvent credit no gold; the VIP flow itself is
     * left to PayPresenter, which onDestroy releases.
     */
    private void onBuyVipClick(View view) {
        // 开通VIP
        pendingAction = 2;
        payDialogHelper = new PayPresenter(this);
        payDialogHelper.buyVip();
    }

    @Override
    public final void startPay(int payType) {
        // For Google Play, a product the helper already reports as subscribed gets a toast and an
        // early return. This happens before payType is stored and before any order is created.
        if (payType == 4) {
            thirdPartyPId = adapter.getData().get(selectedIndex).getThirdPartyPId();
            if (googlePayHelper != null && googlePayHelper.isSubscribed(String.valueOf(thirdPartyPId))) {
                CommonUtils.showToast(getString(R.string.process_order), Toast.LENGTH_SHORT);
                return;
            }
        }
        // Stored before the order request so okGoSuccess can route the reply to the right channel.
        this.payType = payType;
        // Prices are in cents; PayPal takes the amount in the currency's units, as Brivetor below.
        amount = ChecksumTable.divide(String.valueOf(adapter.getData().get(selectedIndex).getPrice()), "", 2);

        // Unlike the list request, an order failure under 8000 only shows a toast, and the page
        // stays open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 8000); // 没有网络
        } else {
            try {
                JSONObject jsonParam = new JSONObject();
                // The order carries the pack's raw price, its id, the chosen payType, and coinType
                // by the same statusOffline rule as the list request.
                jsonParam.put("orderType", 1);
                jsonParam.put("price", adapter.getData().get(selectedIndex).getPrice());
                jsonParam.put("productId", adapter.getData().get(selectedIndex).getId());
                jsonParam.put("payType", payType);
                jsonParam.put("coinType", AppStatus.statusOffline == 2 ? 1 : 2);
                orderRequester.sendCommand(8000, jsonParam, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 8000);
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int requestCode, Object params) {
        // The shape of payInfo depends on the channel: a JSON object for WeChat, a plain string
        // for Alipay, Google Play and Brivetor, and a JSON string parsed into PaypalInfo for
        // PayPal.
        if (requestCode == 8000) {
            if (payType == 1) { // 微信
                try {
                    JSONObject payinfo = result.getJSONObject("payInfo");
                    // A reply without an appid is treated as a server error, and WeChat is not
                    // contacted.
                    if (payinfo == null || TextUtils.isEmpty(payinfo.optString("appid"))) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    String prepayId = payinfo.optString("prepay_id", "");
                    String appId = payinfo.optString("appid", "");
                    String partnerId = payinfo.optString("", "");
                    String sign = payinfo.optString("paySign", "");
                    String nonceStr = payinfo.optString("nonce_str", "");
                    String packageName = payinfo.optString("package", "");
                    String timestamp = payinfo.optString("timestamp", "");
                    ChecksumTable.getInstance().setPrepayId(appId);

                    wxApi = WXAPIFactory.createWXAPI(this, null);
                    wxApi.registerApp(appId);
                    boolean installed = wxApi.isWXAppInstalled();
                    // Paying needs WeChat installed with a supported API level of at least
                    // PAY_SUPPORTED_SDK_INT; otherwise the user gets a toast and no request is
                    // sent.
                    boolean support = installed && (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT);
                    if (!installed || !support) {
                        CommonUtils.showToast(getString(R.string.coin_weixin_client_uninstall), Toast.LENGTH_SHORT);
                        return;
                    }
                    payReq = new PayReq();
                    payReq.appId = appId;
                    payReq.partnerId = partnerId;
                    payReq.prepayId = prepayId;
                    payReq.packageValue = packageName;
                    payReq.nonceStr = nonceStr;
                    payReq.timeStamp = timestamp;
                    payReq.sign = sign;
                    // The call only hands the request to WeChat. The outcome arrives later as a
                    // WxPayEvent and is handled in onMessageEvent.
                    wxApi.sendReq(payReq);
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    return;
                }
            } else if (payType == 2) { // 支付宝
                try {
                    String payInfo = result.getString("payInfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The pay call runs on a new thread, not the main thread. alipayResult treats
                    // an AliPayResult with status "9000" as success.
                    BuyGoldPayRunnable aliPayRunnable = new BuyGoldPayRunnable(BuyGoldActivity.this, payInfo);
                    new Thread(aliPayRunnable).start();
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    return;
                }
            } else if (payType == 4) {
                try {
                    String payInfo = result.getString("payInfo");
                    long currentTime = result.optLong("currentTime");
                    if (TextUtils.isEmpty(payInfo)) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The order's payInfo and the server's currentTime go into the in-app
                    // purchase. Its outcome goes to the BuyGoldPayCallback given when the helper
                    // was created.
                    this.payInfo = payInfo;
                    if (googlePayHelper != null) {
                        googlePayHelper.startInAppPurchase(String.valueOf(thirdPartyPId), this.payInfo, currentTime);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    return;
                }
            } else if (payType == 7) {  // Brivetor
                try {
                    String payInfo = result.getString("payInfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    BrivetorConfig.setPM("alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|bitcoin|cherrycredits|molpoints|molpointscard|ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|dragonpay_ph|gcash_ph");
                    double price = adapter.getData().get(selectedIndex).getPrice();
                    // Started with request code 0; onActivityResult reads the result codes 770,
                    // 771 and 772 under that code.
                    Intent request = new Intent(this, BrivetorActivity.class);
                    request.putExtra("request", new PayRequest()
                            .setLiveMode(true)
                            .setAPIKey("")
                            .setSecretKey("")
                            .setAmount(Double.valueOf(ChecksumTable.divide(String.valueOf(price), "", 2)).doubleValue())
                            .setCurrency("")
                            .setDescription("myshow")
                            .setOrderId(payInfo)
                    );
                    this.startActivityForResult(request, 0);
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    return;
                }
            } else if (payType == 8) { // paypal
                // PayPal is started without a request code, so no result comes back to
                // onActivityResult here; the token and order number come from the parsed payInfo,
                // and the amount from startPay.
                PaypalInfo paypalInfo = com.alibaba.fastjson.JSON.parseObject(result.optString("payInfo"), PaypalInfo.class);
                Intent intent = new Intent(this, PaypalActivity.class);
                intent.putExtra("amount", amount);
                intent.putExtra("auth", paypalInfo.getPaypalToken());
                intent.putExtra("orderId", paypalInfo.getOrderNo());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        } else if (requestCode == 8001) {
            // Each element of buyArray becomes one BuyGoldBean. The tips line shows the first
            // pack's description, but only when the list is non-empty.
            JSONArray buyJsonArray = result.optJSONArray("buyArray");
            buyList = new ArrayList<>();
            for (int i = 0; i < buyJsonArray.length(); i++) {
                buyList.add(new BuyGoldBean(buyJsonArray.optJSONObject(i)));
            }

            if (buyList.size() > 0) {
                tipsView.setText(buyList.get(0).getDesc());
            }
            adapter.setData(buyList);
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int requestCode) {
        // Only a failed pack list closes the page. Other failures show the server's message, or a
        // generic error text when that message is empty.
        if (8001 == requestCode) {
            CommonUtils.showToast(getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            finish();
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Credits the selected pack to the shared balance, shows the new total, and posts
     * PaySuccessUpdateEvent(true). VIP users also get the pack's VIP bonus: with gold 100, value
     * 50 and vipPresent 10, a VIP ends at 160 and a non-VIP at 150.
     */
    void addGoldAndRefresh() {
        if (selectedIndex < 0) {
            return;
        }
        if(AppStatus.getInstance().getDataManager().getIsVip()==1){
            AppStatus.getInstance().getDataManager().setGold(AppStatus.getInstance().getDataManager().getGold() + adapter.getData().get(selectedIndex).getValue()+adapter.getData().get(selectedIndex).getVipPresent());
        }else{
            AppStatus.getInstance().getDataManager().setGold(AppStatus.getInstance().getDataManager().getGold() + adapter.getData().get(selectedIndex).getValue());
        }

        goldView.setText(AppStatus.getInstance().getDataManager().getGold() + "");
        PaySuccessUpdateEvent event = new PaySuccessUpdateEvent(true);
        EventBus.getDefault().post(event);
        // Records RESULT_OK so the activity that opened this page sees a successful purchase once
        // the page closes.
        setResult(RESULT_OK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult event) {
        // Only the status "9000" counts as paid; any other status shows a failure toast and
        // credits nothing.
        if (TextUtils.equals(event.getResultStatus(), "9000")) {
            CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            addGoldAndRefresh();
        } else {
            CommonUtils.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // The event's contents are not read; the credit decision rests only on pendingAction, and
        // only case 1 credits gold.
        switch (pendingAction) {
            case 1:
                addGoldAndRefresh();
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the Brivetor launch. Result 770 with a response state of 1 credits
        // gold, 771 is ignored, and 772 only logs the returned description.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 770:
                        if (data != null) {
                            PayResponse payResponse = (PayResponse) data.getSerializableExtra("data");
                            if (payResponse != null && 1 == payResponse.getState()) {
                                CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                                addGoldAndRefresh();
                            }
                        }
                        break;
                    case 771:
                        break;
                    case 772: {
                        if (data != null) {
                            String result = data.getStringExtra("description");
                            Log.v(this.getClass().getSimpleName(), "RESULT_ERROR" + result);
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (payDialogHelper != null) {
            payDialogHelper.release();
            payDialogHelper = null;
        }

        // Everything this page created or registered is released, and the EventBus unregistration
        // stops pay events from reaching a destroyed activity.
        adapter.onDetachedFromRecyclerView(recyclerView);
        if (orderRequester != null) {
            orderRequester.release();
        }

        unregisterEventBus();


        if (googlePayHelper != null) {
            googlePayHelper.release();
        }
        super.onDestroy();
    }
}
