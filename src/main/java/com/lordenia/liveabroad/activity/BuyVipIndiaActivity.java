/*
 * Shows a VIP purchase screen: a paged banner with dot indicators above a horizontal list of VIP
 * plans, and a buy button that orders the selected plan. initData wires both lists and asks the
 * presenter for the offer, which comes back through onBuyVipLoaded. Plan taps go through
 * onVipItemSelected, and both of these keep selectedPosition in step with the adapter's isSelect
 * flags. The buy button always orders through one fixed Payway. Success can arrive by EventBus
 * events, activity results or the presenter's onFinished, and every route ends in onPaySuccess,
 * which records VIP status, broadcasts a PaySuccessUpdateEvent and closes the screen.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.adapter.BuyVipAdapter;
import com.lordenia.liveabroad.adapter.BuyVipListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.AliPayResult;
import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.presenter.RechargePresenter;
import com.lordenia.liveabroad.callback.BuyVipCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.brivetor.android.sdk.model.PayResponse;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zm.libzmchargein.ZmChargeHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVipIndiaActivity extends BaseMvpActivity<RechargePresenter> implements BuyVipCallback<RechargePresenter> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.indicators)
    LinearLayout indicators;
    @BindView(R.id.rl_vp)
    AutoRelativeLayout rlVp;
    @BindView(R.id.ll_item)
    RecyclerView llItem;
    @BindView(R.id.free)
    TextView free;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.top)
    AutoRelativeLayout top;
    @BindView(R.id.tips)
    ScrollView tips;
    private Payway payway;
    private BuyVipListAdapter vipListAdapter;
    private BuyVipAdapter bannerAdapter;

    /**
     * Index of the indicator dot currently activated; reset to 0 each time the dots are rebuilt.
     */
    int selectedIndicator;
    /**
     * Index into vipListAdapter of the plan the buy button orders; stays 0 until a loaded item is
     * flagged or a plan is tapped.
     */
    private int selectedPosition;
    private int thirdPartyPayId;


    @Override
    protected int getLayoutId() {
        // Window transitions exist only from Lollipop on, so older devices open with no fade;
        // entry fades over 1500 ms and return over 600 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition fade = new Fade().setDuration(1500);
            getWindow().setEnterTransition(fade);

            Transition fade1 = new Fade().setDuration(600);
            getWindow().setReturnTransition(fade1);
        }
        return R.layout.activity_buy_vip_indn;
    }

    @Override
    protected void initData() {
        // Registers for the payment events handled by the @Subscribe methods below, so it has to
        // happen before any payment can complete.
        registerEventBus();
        // The activity is handed over as the callback, so the presenter answers through
        // onBuyVipLoaded, onFinished and the other BuyVipCallback methods.
        presenter = new RechargePresenter(this, this);

        // A statusOffline of 2 hides the tips panel; any other value leaves it as the layout
        // defines.
        if (AppStatus.statusOffline == 2)
            tips.setVisibility(View.GONE);


        bannerAdapter = new BuyVipAdapter(this);
        // Pages the banner horizontally; page changes are reported to a listener that is given
        // this activity.
        final ViewPagerLayoutManager manager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(bannerAdapter);
        manager.setPageListener(new BuyVipIndiaPageChangeListener(this));

        // Starts with no data; the list is filled in onBuyVipLoaded once the presenter answers.
        vipListAdapter = new BuyVipListAdapter(this, null, true);
        vipListAdapter.setOnItemClickListener((holder, data, position) -> onVipItemSelected(holder, data, position));

        llItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Puts 2 dp of spacing between plan cards, converted to pixels for the screen's density.
        llItem.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 2)));
        llItem.setAdapter(vipListAdapter);

        // Nothing is shown until the result arrives through onBuyVipLoaded.
        presenter.loadVipInfo();
    }

    /**
     * Makes the tapped plan the only selected one by rewriting every item's isSelect. Tapping
     * index 2 in a list of 4 leaves the flags false, false, true, false. The whole list is then
     * redrawn and the trial text switches to that plan's.
     */
    private void onVipItemSelected(ViewHolder holder, BuyvipBean.VipData data, int position) {
        this.selectedPosition = position;
        this.thirdPartyPayId = data.thirdPartyPId;
        for (int i = 0; i < vipListAdapter.getData().size(); i++) {
            vipListAdapter.getData().get(i).isSelect = (position == i);
        }
        vipListAdapter.notifyDataSetChanged();
        free.setText(data.freeTrialDesc);
    }

    @Override
    public void onBuyVipLoaded(BuyvipBean bean) {
        // If several items arrive flagged, the last flagged one wins. If none is flagged,
        // selectedPosition and thirdPartyPayId keep their previous values.
        for (int i = 0; i < bean.mVipDatas.size(); i++) {
            if (bean.mVipDatas.get(i).isSelect) {
                this.selectedPosition = i;
                this.thirdPartyPayId = bean.mVipDatas.get(i).thirdPartyPId;
            }
        }
        // Divides remainTime by 86400, the seconds in a day, so 172800 shows as 2 followed by the
        // day label. A value of zero or less leaves the label as the layout has it.
        if (bean.remainTime > 0) {
            time.setText(((bean.remainTime / (24 * 60 * 60)) + getString(R.string.day)));
            time.setVisibility(View.VISIBLE);
        }

        // 更新轮播图
        bannerAdapter.setBanners(bean.mVipBanners);
        // Builds one dot per banner. An empty banner list leaves the old dots in place, because
        // setupIndicators returns early.
        setupIndicators(bean.mVipBanners.size());

        // 更新VIP信息
        vipListAdapter.setData(bean.mVipDatas);
        // Always shows the first plan's trial text, whichever plan is flagged, so mVipDatas must
        // hold at least one item here.
        free.setText(bean.mVipDatas.get(0).freeTrialDesc);
    }

    /**
     * Replaces all dots with size new ones. Each is a square of indicator_size pixels with an
     * indicator_margin gap on its left, drawn from a selector so the activated state can mark the
     * current page.
     */
    private void setupIndicators(int size) {
        if (size <= 0) return;
        indicators.removeAllViews();
        Resources res = indicators.getResources();
        int indicatorSize = res.getDimensionPixelOffset(R.dimen.indicator_size);
        int indicatorMargin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
        for (int i = 0; i < size; i++) {
            ImageView indicator = new ImageView(indicators.getContext());
            // The int overload of ImageView.setAlpha takes 0–255, so 180 is about 70% opacity.
            indicator.setAlpha(180);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            lp.setMargins(indicatorMargin, 0, 0, 0);
            lp.gravity = Gravity.CENTER;
            indicator.setLayoutParams(lp);
            indicator.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
            indicators.addView(indicator);
        }
        // The first page starts as the marked one; child 0 exists because size is at least 1 here.
        selectedIndicator = 0;
        indicators.getChildAt(selectedIndicator).setActivated(true);
    }


    /**
     * Buy orders whatever plan sits at selectedPosition, always through the same Payway (id 11,
     * named "ZM"), with bank id -1 and no extra info. If the adapter has no item there, the tap
     * does nothing.
     */
    @OnClick({R.id.bt_buy, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_buy:
                if (vipListAdapter.getItem(selectedPosition) != null) {
                    payway = new Payway();
                    payway.setPayId(11);
                    payway.setName("ZM");
                    presenter.createPayOrder(vipListAdapter.getItem(selectedPosition), payway, -1, null);
                }
                break;


            case R.id.finish:
                this.finish();
                break;
        }
    }

    @Override
    protected CharSequence getTitleText() {
        return "VIP";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalEvent(com.lordenia.liveabroad.entity.PaySuccessUpdateEvent paySuccessUpdateEvent) {
        onPaySuccess();
    }

    //支付宝支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(AliPayResult aliPayResult) {
        // Only status "9000" counts as paid. Every other status, including null, shows the error
        // toast and leaves the screen open.
        if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
            CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
            onPaySuccess();
        } else {
            CommonUtils.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT);
        }
    }

    //微信支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // Any WxPayEvent is treated as success; the event's contents are not checked.
        onPaySuccess();
    }

    private void onPaySuccess() {
        // onPaypalEvent receives the event posted below: without this guard the two would repeat
        // each other for as long as the screen stays registered.
        if (isFinishing()) {
            return;
        }
        // The local VIP flag is set before the broadcast, so subscribers that read it while
        // handling the event already see 1.
        AppStatus.refreshUserInfo();
        AppStatus.getDataManager().setVipStatus(1);
        EventBus.getDefault().post(new PaySuccessUpdateEvent(false));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new StringBuilder("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", intent").append(intent);
        // ZmChargeHelper is handed every result first, whatever the request code.
        ZmChargeHelper.getInstance().onActivityResult(requestCode, requestCode, intent);
        // Request code 0 carries a PayResponse. Result 770 with a response whose state is 1 counts
        // as paid, 772 only logs the description extra, and other codes or a missing intent are
        // ignored.
        if (requestCode == 0) {
            switch (resultCode) {
                case 770:
                    if (intent != null) {
                        PayResponse response = (PayResponse) intent.getSerializableExtra("data");
                        if (response != null && response.getState() == 1) {
                            CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
                            onPaySuccess();
                        }
                    }
                    break;
                case 772:
                    if (intent != null) {
                        String description = intent.getStringExtra("description");
                        Log.v(this.getClass().getSimpleName(), "RESULT_ERROR" + description);
                    }
                    break;
                default:
                    break;
            }
        }
        // A RESULT_OK answer to request 66 hides the tips panel and the buyvipBtn view.
        if (resultCode == RESULT_OK && requestCode == 66) {
            tips.setVisibility(View.GONE);
            findViewById(R.id.buyvipBtn).setVisibility(View.GONE);
        }
    }

    /**
     * Left empty: buy here uses a fixed Payway, so no payway or bank list is shown.
     */
    @Override
    public void onPaywaysLoaded(List<Payway> payways) {
    }

    @Override
    public void onBanksLoaded(List<CodapayBank> banks) {
    }

    @Override
    public void onFinished() {
        CommonUtils.showToast(getString(R.string.pay_success), Toast.LENGTH_SHORT);
        onPaySuccess();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }
}
