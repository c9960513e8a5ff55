/*
 * Lists gold packs and submits an order through PayPresenter for the pack the user taps, using the
 * chosen payway and, for pay type 2, a bank. initData sets up the list and then either restores a
 * payway and bank from the intent extras or calls requestPayStatus. The PaywayCallback methods
 * open the selection popups or refill the list. selectedPayway, selectedBank and selectedPosition
 * carry the user's choices between these steps, and tapping a pack does nothing until a payway is
 * set. Most success paths, from EventBus events or activity results, end in notifyPaySuccess.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.presenter.PayPresenter;
import com.lordenia.liveabroad.callback.PaywayCallback;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.brivetor.android.sdk.model.PayResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyGoldIndnActivity extends BaseMvpActivity<PayPresenter> implements PaywayCallback<PayPresenter> {

    @BindView(R.id.tvPaymentSelector)
    TextView tvPaymentSelector;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btBuyVip)
    Button btBuyVip;

    /**
     * Created empty in initData and refilled only by onGoldPacksLoaded; onItemClicked and
     * buyWithExtra index into its data by position.
     */
    private BaseRecyclerAdapter<BuyGoldBean> adapter;
    private Payway selectedPayway;
    private PaymentPopView paymentPopView;
    private int selectedPosition;
    private CodapayBank selectedBank;
    /**
     * onItemClicked sets this to 1 and the VIP button sets it to 2, so onMessageEvent can ignore
     * events that follow a VIP purchase.
     */
    private int buyStatus;  //1 购买金币 2 购买 vip

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_gold_indn;
    }



    @Override
    protected void initData() {
        registerEventBus();
        // The activity is passed as both arguments; it also implements PaywayCallback, whose
        // methods below handle the loaded payways, banks and packs.
        presenter = new PayPresenter(this,this);
        titleView.getTextView().setText(getString(R.string.gold));
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
        rv.addItemDecoration(itemDecoration);

        adapter = new BuyGoldIndnAdapter(this,this, new ArrayList<BuyGoldBean>(), R.layout.activity_buygold_item);
        rv.setAdapter(adapter);
        adapter.setClickListener((parent, view, position, data) -> BuyGoldIndnActivity.this.onItemClicked(parent, view, position, data));

        // Only a VIP state of exactly 1 hides the buy-VIP button; every other value shows it.
        if (AppStatus.getInstance().getDataManager().getVipState()==1) btBuyVip.setVisibility(View.GONE);
        else  btBuyVip.setVisibility(View.VISIBLE);

        // Extras with a payway and no bank take the first branch. Extras with a bank take only the
        // second. Extras with neither request nothing. With no extras at all, requestPayStatus
        // runs instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            if (bundle.getSerializable("payway")!=null&&bundle.getSerializable("bank")==null) {
                selectedPayway = (Payway) bundle.getSerializable("payway");
                tvPaymentSelector.setText(selectedPayway.getName());
                presenter.requestCoinPay(selectedPayway.getPayId());
            }
            if (bundle.getSerializable("bank")!=null){
                // The payway is still read from the extras because its pay id drives the request,
                // while the selector shows the bank's name.
                selectedPayway = (Payway) bundle.getSerializable("payway");
                selectedBank =  (CodapayBank) bundle.getSerializable("bank");
                tvPaymentSelector.setText(selectedBank.getBankName());
                presenter.requestCoinPay(selectedPayway.getPayId());
            }
        }
        else
            presenter.requestPayStatus();
    }

    private void onItemClicked(RecyclerView parent, View view, int position, Object data) {
        selectedPosition = position;
        buyStatus = 1;

        // With no payway chosen, the tap only records position and buyStatus, and no order is
        // placed.
        if (selectedPayway!=null){
            int payType = selectedPayway.getIsNeedEmail();
            // Any one of the three need flags being 1 sends the tap through the dialog. For
            // example, isNeedMsisdn 1 with the other two 0 still opens it. -1 is passed when no
            // bank is selected.
            if (payType==1||selectedPayway.getIsNeedMsisdn()==1||selectedPayway.getIsNeedName()==1) {
                CodapayExtraInfoDialog dialog = new CodapayExtraInfoDialog();
                dialog.showDialog(getSupportFragmentManager(), selectedBank==null?-1:selectedBank.getBankId(),
                        selectedPayway.getIsNeedName() == 1, selectedPayway.getIsNeedEmail() == 1, selectedPayway.getIsNeedMsisdn() == 1,
                        (extra, bankId) -> buyWithExtra(position, extra, bankId));
            }
            else {
                // No extra info is needed, so the order goes straight to the presenter with a null
                // extra.
                presenter.submitOrder((BuyGoldBean) adapter.getData().get(position), selectedPayway, selectedBank==null?-1:selectedBank.getBankId(), null);
            }
        }


    }

    private void buyWithExtra(int position, CodapayExtra extra, int bankId) {
        // The bankId handed back by the dialog is used here, not selectedBank, so whatever the
        // dialog returns wins.
        BuyGoldBean buyGoldBean = (BuyGoldBean) adapter.getData().get(position);
        presenter.submitOrder(buyGoldBean, selectedPayway, bankId, extra);
    }

    @Override
    public void onPaywaysLoaded(List<Payway> paywayList) {
        paymentPopView = new PaymentPopView();
        paymentPopView.setPaywayList(paywayList, BuyGoldIndnActivity.this::onPaywaySelected);
        paymentPopView.show(getSupportFragmentManager(), "payment-dialog");
    }

    private void onPaywaySelected(Payway payway) {
        // The old bank is cleared first, so a bank picked under an earlier pay-type-2 payway is
        // not sent with the new one.
        selectedBank = null;
        selectedPayway = payway;
        // For pay type 2, both the selector label and the pack request wait until onBankSelected;
        // every other type updates at once.
        if (selectedPayway.getPayType()==2){
            presenter.requestBankList();
        }
        else {
            tvPaymentSelector.setText(payway.getName());
            presenter.requestCoinPay(payway.getPayId());
        }
    }

    @Override
    public void onBanksLoaded(List<CodapayBank> bankList) {
        paymentPopView = new PaymentPopView();
        paymentPopView.setBankList(bankList, BuyGoldIndnActivity.this::onBankSelected);
        paymentPopView.show(getSupportFragmentManager(), "payment-dialog");
    }

    private void onBankSelected(CodapayBank bank) {
        selectedBank = bank;
        tvPaymentSelector.setText(selectedBank.getBankName());
        // The payway set in onPaywaySelected is kept; choosing a bank only changes the label and
        // re-requests packs for that payway's id.
        presenter.requestCoinPay(selectedPayway.getPayId());
    }

    @Override
    public void onGoldPacksLoaded(List<BuyGoldBean> buyGoldBeanList) {
        // tips shows the first pack's description; a null or empty list leaves the previous text
        // in place.
        if(buyGoldBeanList != null && buyGoldBeanList.size() > 0){
            tips.setText(buyGoldBeanList.get(0).getDesc());
        }
        // The old packs are cleared and the change is announced before the new ones are added, so
        // packs from an earlier payway don't linger.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        adapter.addData(buyGoldBeanList);
    }

    @Override
    public void onFinished() {
        notifyPaySuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult aliPayResult) {
        // Only the exact status "9000" counts as success; TextUtils.equals returns false for a
        // null status, so that shows the error toast.
        if(TextUtils.equals(aliPayResult.getResultStatus(), "9000")){
            CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            notifyPaySuccess();
        }else{
            CommonUtils.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // After a VIP purchase (buyStatus 2), or before any tap (0), the event is ignored.
        if(buyStatus != 1) return;
        notifyPaySuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent event) {
        CommonUtils.showToast(getString(R.string.buy_gold_success), Toast.LENGTH_SHORT);
    }

    @OnClick({R.id.tvPaymentSelector,R.id.btBuyVip} )
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPaymentSelector:
                presenter.requestPayStatus();
                break;
            case R.id.btBuyVip:
                buyStatus = 2;
                // The fully qualified name is required because this utils PayPresenter has the
                // same simple name as the imported presenter type; a new instance is created on
                // every tap.
                new com.lordenia.liveabroad.utils.PayPresenter(BuyGoldIndnActivity.this).buyVip();
                break;
        }
    }

    private void notifyPaySuccess() {
        // A negative selectedPosition suppresses both the event and the toast.
        if(selectedPosition < 0){
            return;
        }
        // Posted to the default bus so any PaySuccessUpdateEvent subscriber learns that a purchase
        // succeeded.
        EventBus.getDefault().post(new PaySuccessUpdateEvent(true));
        CommonUtils.showToast(getString(R.string.buy_gold_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", intent").append(data);
        // For request code 0: result 770 counts as success only when the "data" extra is a
        // PayResponse with state 1, and result 772 just logs the "description" extra. Any other
        // result code is ignored.
        if (requestCode == 0) {
            switch (resultCode) {
                case 770:
                    if (data!=null){
                        PayResponse payResponse = (PayResponse) data.getSerializableExtra("data");
                        if(payResponse!=null&&payResponse.getState() == 1) {
                            CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                            notifyPaySuccess();
                        }
                    }
                    break;
                case 772:
                    if (data!=null){
                        String errorMsg = data.getStringExtra("description");
                        Log.v(getClass().getSimpleName(), "RESULT_ERROR" + errorMsg);
                    }
                    break;
            }
        }



        // A RESULT_OK for request code 66 hides the tips and the view with id buyvipBtn.
        if(resultCode == RESULT_OK && requestCode == 66) {
            tips.setVisibility(View.GONE);
            findViewById(R.id.buyvipBtn).setVisibility(View.GONE);
        }
    }



}
