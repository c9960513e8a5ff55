/*
 * Gold-pack purchase page built on BaseMvpActivity with a PayPresenter. initData fixes one pay way
 * (id 11) and requests the coin packs, which come back through onGoldPacksLoaded into the list.
 * Tapping a pack submits an order, either directly or after CodapayExtraInfoDialog collects the
 * name, email or phone number the pay way needs. Success from the presenter (onFinished), from
 * EventBus events or from activity results all leads to onPaySuccess, which posts a
 * PaySuccessUpdateEvent and shows a toast; this page does not change the local gold balance
 * itself.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.PaywayCallback;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.presenter.PayPresenter;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.brivetor.android.sdk.model.PayResponse;
import com.zm.libzmchargein.ZmChargeHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter reports back through the PaywayCallback methods: onPaywaysLoaded,
 * onGoldPacksLoaded, onBanksLoaded and onFinished.
 */
public class BuyGoldIndiaActivity extends BaseMvpActivity<PayPresenter> implements PaywayCallback<PayPresenter> {
    @BindView(com.hktbay.myshow.R.id.tips)
    TextView tips;

    @BindView(com.hktbay.myshow.R.id.recyclerview)
    RecyclerView rv;
    @BindView(R.id.bottomLayout)
    LinearLayout ll;
    @BindView(R.id.tvPaymentSelector)
    TextView tvPaymentSelector;
    @BindView(R.id.btBuyVip)
    Button btBuyVip;

    private BaseRecyclerAdapter<BuyGoldBean> adapter;
    private int pendingAction; // 1-充值金币 2-开通VIP
    /**
     * Set on each pack tap and used by showCodapayDialog's order; before any tap it holds the int
     * default of 0.
     */
    private int selectedPos;
    /**
     * Built locally in initData instead of being loaded. Its isNeed flags decide whether a tap
     * opens the extra-info dialog.
     */
    private Payway payway;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_buy_gold_indn;
    }

    @Override
    protected final void initData() {
        registerEventBus();
        // The presenter takes this activity as both context and callback, and it must exist before
        // requestCoinPay below.
        presenter = new PayPresenter(this, this);

        titleView.getTextView().setText(getString(R.string.gold));

        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        rv.addItemDecoration(decoration);
        // Starts empty; onGoldPacksLoaded replaces its contents.
        adapter = new BuyGoldIndiaAdapter(this, this, new ArrayList<BuyGoldBean>(), R.layout.activity_buygold_item);
        rv.setAdapter(adapter);
        adapter.setClickListener(this::showCodapayDialog);

        if (AppStatus.getInstance().getDataManager().getIsVip() == 1) {
            btBuyVip.setVisibility(View.GONE);
        } else {
            btBuyVip.setVisibility(View.VISIBLE);
        }

        // The pay-way selector area is hidden because the pay way is fixed to id 11 right below.
        ll.setVisibility(View.GONE);
        payway = new Payway();
        payway.setName("");
        payway.setPayId(11);
        presenter.requestCoinPay(11);
    }


    private void showCodapayDialog(RecyclerView parent, View view, int position, Object data) {
        selectedPos = position;
        pendingAction = 1;
        // The dialog appears only when at least one of the name, email or phone flags equals 1.
        // Its callback passes the collected data and channel id on to payWithExtra; without the
        // dialog the order goes out with channel -1 and no extra data.
        if (payway != null && (payway.getIsNeedEmail() == 1
                || payway.getIsNeedMsisdn() == 1 || payway.getIsNeedName() == 1)) {
            CodapayExtraInfoDialog dialog = new CodapayExtraInfoDialog();
            dialog.showDialog(getSupportFragmentManager(), -1, payway.getIsNeedName() == 1,
                    payway.getIsNeedEmail() == 1,
                    payway.getIsNeedMsisdn() == 1, (codapayExtra, channelId) -> payWithExtra(position, codapayExtra, channelId));
        } else {
            presenter.submitOrder(adapter.getData().get(position), payway, -1, null);
        }
    }

    private void payWithExtra(int position, CodapayExtra codapayExtra, int channelId) {
        presenter.submitOrder(adapter.getData().get(position), payway, channelId, codapayExtra);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult event) {
        if (TextUtils.equals(event.getResultStatus(), "9000")) {
            CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            onPaySuccess();
        } else {
            CommonUtils.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        switch (pendingAction) {
            case 1:
                onPaySuccess();
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPaywaysLoaded(List<Payway> data) {
    }

    @Override
    public final void onGoldPacksLoaded(List<BuyGoldBean> data) {
        if (data != null && data.size() > 0) {
            tips.setText(data.get(0).getDesc());
        }
        // Clearing and notifying before addData replaces any earlier packs rather than appending
        // to them when the list is loaded again.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        adapter.addData(data);
    }

    @Override
    public final void onBanksLoaded(List<CodapayBank> banks) {

    }

    /**
     * The presenter's finish callback is treated as a successful payment.
     */
    @Override
    public final void onFinished() {
        onPaySuccess();
    }


    @OnClick({R.id.tvPaymentSelector, R.id.btBuyVip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPaymentSelector:
                presenter.requestPayStatus();
                break;
            case R.id.btBuyVip:
                pendingAction = 2;
                // Request code 66 is checked in onActivityResult; a RESULT_OK there hides the tips
                // line and the VIP button.
                Intent vipIntent = new Intent(this, BuyVipIndiaActivity.class);
                startActivityForResult(vipIntent, 66);
                break;
        }
    }

    private void onPaySuccess() {
        if (selectedPos < 0) {
            return;
        }
        PaySuccessUpdateEvent event = new PaySuccessUpdateEvent(true);
        EventBus.getDefault().post(event);
        CommonUtils.showToast(getString(R.string.buy_gold_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The charge helper sees every activity result before this page's own handling runs.
        ZmChargeHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 uses the Brivetor codes: 770 with a response state of 1 counts as
            // paid, and 772 only logs the description.
            case 0:
                switch (resultCode) {
                    case 770:
                        if (data != null) {
                            PayResponse payResponse = (PayResponse) data.getSerializableExtra("data");
                            if (payResponse != null && 1 == payResponse.getState()) {
                                CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                                onPaySuccess();
                            }
                        }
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
        if (resultCode == RESULT_OK && requestCode == 66) {
            tips.setVisibility(View.GONE);
            findViewById(R.id.buyvipBtn).setVisibility(View.GONE);
        }
    }

    @Override
    protected final CharSequence getTitleText() {
        // Left empty; initData sets the title text directly on titleView.
        return "";
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final boolean hasTitleBar() {
        return true;
    }
}
