/*
 * Dialog fragment that shows either payment methods or banks in one RecyclerView and passes the
 * tapped item to the matching listener before dismissing. The lists are read only in initViews, so
 * callers set them with setPaywayList or setBankList before the views are built. When both lists
 * are non-empty, the bank adapter is set last and replaces the payment-method adapter. Tapping the
 * root layout closes the dialog without a selection.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.PaywayAdapter;
import com.lordenia.liveabroad.adapter.CodapayBankAdapter;
import com.lordenia.liveabroad.dialog.BaseDialogFragment;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.Payway;

import java.util.List;

public class PaymentPopView extends BaseDialogFragment {
    private List<Payway> paywayList;
    private PaywaySelectListener paywaySelectListener;
    private List<CodapayBank> bankList;
    private CodapayBankSelectListener bankSelectListener;

    /**
     * ButterKnife fills these fields through PaymentPopView_ViewBinding, which is why they are not
     * private.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;


    public final void setPaywayList(List<Payway> list, PaywaySelectListener paywaySelectListener) {
        this.paywayList = list;
        this.paywaySelectListener = paywaySelectListener;
    }

    public final void setBankList(List<CodapayBank> list, CodapayBankSelectListener codapayBankSelectListener) {
        this.bankList = list;
        this.bankSelectListener = codapayBankSelectListener;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pop_payment_layout;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getDialogGravity() {
        return 0;
    }

    @Override
    protected final void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.dividier));
        recyclerView.addItemDecoration(itemDecorator);
        // A null or empty list installs no adapter, so if both are empty the list shows nothing.
        if (paywayList != null && paywayList.size() > 0) {
            PaywayAdapter paywayAdapter = new PaywayAdapter(paywayList);
            recyclerView.setAdapter(paywayAdapter);
            paywayAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onPaywayItemClick(paywayAdapter, baseQuickAdapter, view, position));
        }
        if (bankList != null && bankList.size() > 0) {
            CodapayBankAdapter bankAdapter = new CodapayBankAdapter(bankList);
            recyclerView.setAdapter(bankAdapter);
            bankAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onBankItemClick(bankAdapter, baseQuickAdapter, view, position));
        }
        // Taps on the root layout that no child handles close the dialog with no selection.
        rootLayout.setOnClickListener(this::onCancelClick);

    }

    /**
     * The dialog is dismissed even when no listener is set; the position indexes the adapter's
     * data.
     */
    private void onPaywayItemClick(PaywayAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (paywaySelectListener != null) {
            paywaySelectListener.select((Payway) adapter.getData().get(position));
        }
        dismiss();
    }

    /**
     * Same flow as for payment methods: report the bank if a listener exists, then dismiss.
     */
    private void onBankItemClick(CodapayBankAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (bankSelectListener != null) {
            bankSelectListener.select((CodapayBank) adapter.getData().get(position));
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    protected final void onShow() {
    }
}
