/*
 * Shows a VIP purchase screen and takes the user from a chosen plan to a payment provider.
 * initPage builds the banner pager, the plan list and the buy button, then sends request 2005 to
 * load the plans. When the user picks a payment type, onPayTypeSelected stores it and sends
 * request 8000 to create an order. okGoSuccess then branches on the stored payType to hand the
 * returned payInfo to WeChat Pay, Alipay, Google Play billing, an SDK payment activity or
 * PaypalActivity. Success comes back through the Alipay handler, a WxPayEvent on the EventBus, or
 * onActivityResult, and ends by marking the user VIP and finishing with RESULT_OK.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BuyVipAdapter;
import com.lordenia.liveabroad.adapter.BuyVipListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.NetCallback;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.PaypalInfo;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.googlepay.GooglePayManager;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PackageInstallChecker;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Receives its own click and pay-type callbacks through the listener interfaces, and both network
 * outcomes through okGoSuccess and okGoError, keyed by request code.
 */
public class BuyVipActivity extends BaseActivity implements View.OnClickListener, NetCallback, OkGoCallback {

    private RecyclerView recyclerView;
    private RecyclerView itemRecyclerView;
    private TextView timeView;
    TextView freeTrialView;
    private Button buyButton;

    /**
     * Parsed response of request 2005; holds the banners, the plan list and remainTime.
     */
    private BuyvipBean vipBean;
    LinearLayout indicatorsLayout;
    private BuyVipAdapter vipAdapter;
    private ViewPagerLayoutManager layoutManager;
    BuyVipListAdapter vipListAdapter;
    int currentIndicator;

    private ApiClient apiClient;

    /**
     * Replaced wholesale by the list parsed from the 2005 response, so the starting empty list is
     * only a placeholder until that response arrives.
     */
    ArrayList<BuyvipBean.VipData> vipDatas = new ArrayList<>();
    /**
     * Stays -1 until the 2005 response flags an item as selected. onPayTypeSelected indexes
     * vipDatas with it, so a plan must be selected before a pay type is chosen.
     */
    int selectedIndex = -1;
    private boolean paying = false;
    private String orderTag = "";
    /**
     * Price converted from cents in onPayTypeSelected and read later, only by the PayPal branch of
     * the 8000 response.
     */
    private String amount;
    /**
     * Set before request 8000 is sent, because okGoSuccess has no other way to tell which provider
     * branch the order response belongs to.
     */
    private int payType;
    private PayReq payReq;
    private IWXAPI wxApi;
    /**
     * Receives the Alipay result message (what = 1) posted from the worker thread in
     * payWithAlipay.
     */
    private Handler handler = new BuyVipPayHandler(this);
    private String payInfo;
    /**
     * Left null when the Play Store or Google Play services are missing; every Google billing step
     * checks for null first and is skipped in that case.
     */
    private GooglePayManager googlePayHelper;
    /**
     * Copied from the last plan the 2005 response flags as selected, and passed as a string
     * product id to the Google billing calls.
     */
    int thirdPartyPId;  // google商品id


    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.fragment_dialog_buyvip);
        // Window enter and return transitions come from android.transition, which exists only from
        // API 21, so older devices open the screen without the fade.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setEnterTransition(new Fade().setDuration(1500));
            getWindow().setReturnTransition(new Fade().setDuration(600));
        }
        apiClient = new ApiClient(this, this);
        // Registers for the WxPayEvent that onMessageEvent handles; the matching unregister
        // happens in onDestroy.
        registerEventBus();
        // When statusOffline is 2 the tips view is hidden; the same value also changes coinType
        // and type in both requests below.
        if (AppStatus.statusOffline == 2) {
            findViewById(R.id.tips).setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recyclerview);
        indicatorsLayout = findViewById(R.id.indicators);

        vipAdapter = new BuyVipAdapter(this);
        layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(vipAdapter);

        layoutManager.setPageListener(new BuyVipPageChangeListener(this));

        timeView = findViewById(R.id.time);
        freeTrialView = findViewById(R.id.free);
        buyButton = findViewById(R.id.bt_buy);
        AppStatus.getInstance();
        // Gender 0 gets the pink button and pink free-trial text; any other value gets blue.
        if (AppStatus.getDataManager().getGender() == 0) {
            buyButton.setBackgroundResource(R.drawable.buyvip_pink);
            freeTrialView.setTextColor(getResources().getColor(R.color.vip_pink));
        } else {
            buyButton.setBackgroundResource(R.drawable.buyvip_blue);
            freeTrialView.setTextColor(getResources().getColor(R.color.vip_blue));
        }
        buyButton.setOnClickListener(new BuyVipPayClickListener(this));

        itemRecyclerView = findViewById(R.id.ll_item);
        vipListAdapter = new BuyVipListAdapter(this, null, true);
        vipListAdapter.setOnItemClickListener(new BuyVipItemClickListener(this));
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        itemRecyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 2.0F)));
        itemRecyclerView.setAdapter(vipListAdapter);

        findViewById(R.id.finish).setOnClickListener(new BuyVipCloseClickListener(this));

        // With no network this routes through okGoError with request code 2005, which closes the
        // screen right away because it cannot work without the plan list.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2005);
        } else {
            try {
                JSONObject jo = new JSONObject();
                // statusOffline 2 sends coinType 1 and type 1; any other value sends coinType 2
                // and type 3.
                jo.put("coinType", AppStatus.statusOffline == 2 ? 1 : 2);
                jo.put("type", AppStatus.statusOffline == 2 ? 1 : 3);
                apiClient.sendCommand(2005, jo, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2005);
            }
        }
        // Google billing is set up only when both the Play Store and Google Play services packages
        // are present. Otherwise the helper stays null and a notice is shown, except when
        // statusOffline is 2.
        if (PackageInstallChecker.isAppInstalled(this, "com.android.vending")
                && PackageInstallChecker.isAppInstalled(this, "com.google.android.gms")) {
            // 初始化Google支付
            googlePayHelper = new GooglePayManager(this, new BuyVipPayCallback(this));
        } else {
            if (AppStatus.statusOffline != 2) {
                showNotifyDialog("", "No Google services installed", true);
            }
        }
    }

    /**
     * Builds one dot per banner and activates the first. For example, size 3 adds three dots, each
     * with a left margin, and marks child 0 active. A size of 0 or less returns early and leaves
     * any old dots in place.
     */
    private void showIndicators(int size) {
        if (size <= 0) {
            return;
        }
        indicatorsLayout.removeAllViews();
        Resources res = indicatorsLayout.getResources();
        int size1 = res.getDimensionPixelOffset(R.dimen.indicator_size);
        int margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
        ImageView iv;
        for (int i = 0; i < size; i++) {
            iv = new ImageView(indicatorsLayout.getContext());
            // ImageView.setAlpha(int) takes 0 to 255, so 180 draws each dot partly transparent.
            iv.setAlpha(180);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size1, size1);
            lp.setMargins(margin,0,0,0);
            lp.gravity = Gravity.CENTER;
            iv.setLayoutParams(lp);
            iv.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
            indicatorsLayout.addView(iv);
        }
        // Resets the tracked page to 0 so that it matches the dot activated on the next line.
        currentIndicator = 0;
        indicatorsLayout.getChildAt(currentIndicator).setActivated(true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * For Google payments (type 4), two guards on the current thirdPartyPId stop a new order. If
     * isSubscribed is true the user sees the process_order toast; if hasVipPurchase is true they
     * see sub_resub_error. Otherwise payType and amount are recorded and an order request is sent.
     */
    @Override
    public final void onPayTypeSelected(int payType) {
        if (payType == 4 && googlePayHelper != null) {
            if (googlePayHelper.isSubscribed(String.valueOf(thirdPartyPId))) {
                CommonUtils.showToast(getString(R.string.process_order), Toast.LENGTH_SHORT);
                return;
            }
            if (googlePayHelper.hasVipPurchase(String.valueOf(thirdPartyPId))) {
                CommonUtils.showToast(getString(R.string.sub_resub_error), Toast.LENGTH_SHORT);
                return;
            }
        }
        this.payType = payType;
        // Prices are in cents; PayPal takes the amount in the currency's units.
        amount = ChecksumTable.divide(String.valueOf(vipDatas.get(selectedIndex).price), "", 2);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 8000);
            return;
        }
        // Order request 8000 uses orderType 2, the selected plan's price in cents and its id, the
        // chosen payType, and the same statusOffline-based coinType as the list request.
        try {
            JSONObject jo = new JSONObject();
            jo.put("orderType", 2);
            jo.put("price", vipDatas.get(selectedIndex).price);
            jo.put("productId", vipDatas.get(selectedIndex).id);        // VIP商品id
            jo.put("payType", payType);
            jo.put("coinType", AppStatus.statusOffline == 2 ? 1 : 2);
            apiClient.sendCommand(8000, jo, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.net_error_tip), 8000);
        }
    }

    /**
     * 网络请求回调：成功。
     *
     * @param responseData 返回的数据
     * @param request      请求
     * @param response     返回对象
     * @param requestCode  请求码
     */
    @Override
    public void okGoSuccess(final JSONObject responseData, final Call request,
                            final Response response, final int requestCode, Object any) {
        // Request 2005 fills the page from the plan list. If several items are flagged isSelect,
        // the loop leaves the last one as the selection.
        if (requestCode == 2005) {
            // 查询可购买的VIP商品列表
            vipBean = new BuyvipBean(responseData);
            vipDatas = vipBean.mVipDatas;
            for (int i = 0; i < vipDatas.size(); i++) {
                if (vipDatas.get(i).isSelect) {
                    selectedIndex = i;
                    thirdPartyPId = vipDatas.get(i).thirdPartyPId;
                }
            }
            if (vipBean.remainTime > 0) {
                // remainTime is in seconds and integer division drops the remainder, so 200000
                // seconds shows as 2 days. The label stays hidden when remainTime is 0 or less.
                long day = vipBean.remainTime / (60 * 60 * 24);
                timeView.setText(day + getString(R.string.day));
                timeView.setVisibility(View.VISIBLE);
            }
            vipAdapter.setBanners(vipBean.mVipBanners);
            showIndicators(vipBean.mVipBanners.size());
            vipListAdapter.setDatas(vipDatas);
            // The free-trial text always comes from the first plan in the list, whichever plan is
            // selected.
            freeTrialView.setText(vipBean.mVipDatas.get(0).freeTrialDesc);

        } else if (requestCode == 8000) {
            // WeChat Pay: payInfo must be a JSON object with a non-empty appid, or a service error
            // toast is shown. getJSONObject throws when the key is missing or is not an object,
            // and the catch below shows the same toast.
            if (payType == 1) {
                JSONObject payInfo;
                try {
                    payInfo = responseData.getJSONObject("payInfo");
                    if (payInfo == null || TextUtils.isEmpty(payInfo.optString("appid"))) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    // Maps the server's field names onto PayReq: mch_id becomes partnerId, paySign
                    // becomes sign and nonce_str becomes nonceStr. Missing fields become empty
                    // strings.
                    String prepayId = payInfo.optString("prepay_id", "");
                    String appId = payInfo.optString("appid", "");
                    String partnerid = payInfo.optString("mch_id", "");
                    String sign = payInfo.optString("paySign", "");
                    String noncestr = payInfo.optString("nonce_str", "");
                    String packageValue = payInfo.optString("package", "");
                    String timeStamp = payInfo.optString("timestamp", "");
                    ChecksumTable.getInstance().setPrepayId(appId);
                    wxApi = WXAPIFactory.createWXAPI(this, null);
                    wxApi.registerApp(appId);
                    // The request is sent only if WeChat is installed and its supported API level
                    // reaches the SDK's pay minimum; otherwise the user is told the client is
                    // missing. The outcome arrives later as a WxPayEvent.
                    if (wxApi.isWXAppInstalled() && (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)) {
                        payReq = new PayReq();
                        payReq.appId = appId;
                        payReq.partnerId = partnerid;
                        payReq.prepayId = prepayId;
                        payReq.packageValue = packageValue;
                        payReq.nonceStr = noncestr;
                        payReq.timeStamp = timeStamp;
                        payReq.sign = sign;
                        new StringBuilder("appId = ").append(appId)
                                .append(", mch_id = ").append(partnerid)
                                .append(", prepayId = ").append(prepayId)
                                .append(", sign = ").append(sign);
                        wxApi.sendReq(payReq);
                    } else {
                        CommonUtils.showToast(getString(R.string.coin_weixin_client_uninstall), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            } else if (payType == 2) {
                try {
                    final String payInfo = responseData.getString("payInfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    Runnable payRunnable = () -> payWithAlipay(payInfo);
                    Thread alipayThread = new Thread(payRunnable);
                    alipayThread.start();
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            } else if (payType == 4) {
                try {
                    final String payInfo = responseData.getString("payInfo");
                    final long currentTime = responseData.optLong("currentTime");
                    if (TextUtils.isEmpty(payInfo)) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    this.payInfo = payInfo;
                    if (googlePayHelper != null) {
                        googlePayHelper.startSubscriptionPurchase(String.valueOf(thirdPartyPId), this.payInfo, currentTime);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            } else if (payType == 7) {
                try {
                    final String payInfo = responseData.getString("payInfo");
                    if (TextUtils.isEmpty(payInfo)) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    try {
                        BrivetorConfig.setPM("alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|bitcoin|cherrycredits|molpoints|molpointscard|ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|dragonpay_ph|gcash_ph");
                        final String orderId = payInfo;
                        // price is in cents
                        double amount = vipDatas.get(selectedIndex).price / 100.0;
                        amount = Double.parseDouble(String.format(Locale.US, "%.2f", amount));
                        new StringBuilder().append("amount = ").append(amount);
                        PayRequest payRequest = new PayRequest()
                                .setLiveMode(true)
                                .setAPIKey("YOUR_BRIVETOR_API_KEY")
                                .setSecretKey("YOUR_BRIVETOR_SECRET_KEY")
                                .setAmount(amount)
                                .setCurrency("USD")
                                .setDescription("myshow")
                                .setOrderId(orderId);
                        Intent intent = new Intent(this, BrivetorActivity.class);
                        intent.putExtra("request", payRequest);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            } else if(payType == 8){
                PaypalInfo paypalInfo = JSON.parseObject(responseData.optString("payInfo"), PaypalInfo.class);
                Intent intent= new Intent(this, PaypalActivity.class);
                intent.putExtra("amount",amount);
                intent.putExtra("auth", paypalInfo.getPaypalToken());
                intent.putExtra("orderId", paypalInfo.getOrderNo());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        }
    }

    /**
     * 网络请求回调：失败。
     *
     * @param code        错误码
     * @param data        错误信息
     * @param requestCode 请求码
     */
    @Override
    public void okGoError(final int code, final String data, final int requestCode) {
        // A failed plan-list request closes the screen, since nothing can be bought without it.
        // Every other failure shows the server message, or a generic service error when the
        // message is empty.
        if (2005 == requestCode) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            CommonUtils.showToast(data, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs on the worker thread started for payType 2. It hands the result map to the handler as
     * message what = 1, so it can be handled on the handler's thread.
     */
    private void payWithAlipay(String payInfo) {
        PayTask aliPay = new PayTask(this);
        Map<String, String> result = aliPay.payV2(payInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Delivered on the main thread. It grants VIP locally without inspecting the event, reports
     * RESULT_OK to the caller and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        CommonUtils.showToast(getString(R.string.buy_vip_success), Toast.LENGTH_SHORT);
        AppStatus.getInstance();
        AppStatus.getDataManager().setVip(1);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("requestCode = ").append(requestCode)
                .append(", resultCode = ").append(resultCode)
                .append(", intent").append(data);
        // Request code 0 is the SDK payment activity started in the payType 7 branch.
        if (requestCode == 0) {
            switch (resultCode) {
                // Only result 770 with a PayResponse whose state is 1 counts as paid. It is
                // handled the same way as a WeChat success: VIP is set, RESULT_OK is returned and
                // the screen closes. Any other state leaves the screen open.
                case 770:
                    if (data != null) {
                        PayResponse response = (PayResponse) data.getSerializableExtra("data");
                        if (response != null) {
                            if (response.getState() == 1) {
                                CommonUtils.showToast(getString(R.string.buy_vip_success), Toast.LENGTH_SHORT);
                                AppStatus.getInstance();
                                AppStatus.getDataManager().setVip(1);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                    break;
                case 771:
                    break;
                // Result 772 only logs the description extra; the screen stays open with no toast.
                case 772:
                    if (data != null) {
                        String error = data.getStringExtra("description");
                        Log.v(getClass().getSimpleName(), "RESULT_ERROR" + error);
                    }
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // apiClient is released first so that pending network callbacks stop. Queued handler
        // messages are dropped so that an Alipay result arriving late is not handled after the
        // activity is gone.
        if (apiClient != null){
            apiClient.release();
        }
        if(handler!=null) handler.removeCallbacksAndMessages(null);
        // Matches registerEventBus in initPage; without it, a WxPayEvent could still reach this
        // destroyed activity.
        unregisterEventBus();
        if (googlePayHelper != null) {
            googlePayHelper.release();
        }
    }
}
