/*
 * Shows a vertical list of payment banks. initViews creates the presenter and an empty adapter,
 * then asks the presenter to load banks. The banks arrive through onBanksLoaded and are appended
 * to the adapter. Tapping a bank row reads that row's bank id and closes the dialog, and the close
 * icon just dismisses. initListeners uses the adapter that initViews creates, so initViews must
 * have run first.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.CodapayBankAdapter;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.PayParam;
import com.lordenia.liveabroad.presenter.BankListPresenter;
import com.lordenia.liveabroad.callback.CodapayBankCallback;

import java.util.ArrayList;
import java.util.List;

public class CodapayBankDialog extends BaseDialogFragment<BankListPresenter> implements CodapayBankCallback<BankListPresenter> {

    @BindView(R.id.rvPayway)
    RecyclerView rvPayway;
    @BindView(R.id.finish)
    ImageView finish;
    /**
     * Created in initViews. It holds the only copy of the loaded banks, and the click handler
     * indexes it by row position.
     */
    private CodapayBankAdapter adapter;

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_codapay_bank;
    }

    @Override
    protected final void initListeners() {
        // The lambda's adapter parameter shadows this field; the handler below reads the field,
        // not the parameter.
        adapter.setOnItemClickListener((adapter, view, position) -> CodapayBankDialog.this.onBankItemClick(adapter, view, position));
    }

    private void onBankItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        final PayParam payParam = new PayParam();
        payParam.setType(0);
        payParam.setCodaType(0);
        // Position indexes the adapter's data, which holds rows in the order onBanksLoaded
        // appended them.
        payParam.setBankId(((CodapayBank) this.adapter.getData().get(position)).getBankId());
        dismiss();
    }

    @Override
    protected final void initViews() {
        this.presenter = new BankListPresenter(this, this.getActivity());
        rvPayway.setLayoutManager(new LinearLayoutManager(getActivity()));
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL);
        // Reads the divider drawable through the activity's resources, so getActivity must be
        // non-null when initViews runs.
        dividerItemDecoration.setDrawable(this.getActivity().getResources().getDrawable(R.drawable.dividier));
        rvPayway.addItemDecoration(dividerItemDecoration);
        // Starts empty; rows appear only once the presenter reports banks.
        this.adapter = new CodapayBankAdapter(new ArrayList<>());
        rvPayway.setAdapter(this.adapter);
        this.presenter.loadBankList();
    }

    @Override
    public final void onBanksLoaded(List<CodapayBank> list) {
        // addData appends, so a second load would add its banks after the first ones rather than
        // replace them.
        this.adapter.addData(list);
    }

    @OnClick({R.id.finish})
    public void onViewClicked() {
        dismiss();
    }
}
