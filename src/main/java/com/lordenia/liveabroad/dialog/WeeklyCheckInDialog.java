/*
 * Weekly check-in dialog built on BaseDialogFragment with a CheckInPresenter. loadData uses
 * CheckInData from the arguments when newInstance supplied it; otherwise it asks the presenter to
 * load the data, which arrives in onCheckInLoaded. Either way, bindCheckInData fills the week
 * grid, day count, tip and button text. The confirm button dismisses the dialog once isCheckedIn
 * is true, and otherwise asks the presenter to check in. The reward then arrives in
 * onRewardLoaded, which swaps the grid for the reward and marks the dialog checked in.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.WeeklyCheckInAdapter;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.presenter.CheckInPresenter;
import com.lordenia.liveabroad.callback.CheckInCallback;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.recyclerView.GridItemDecoration;
import com.lordenia.liveabroad.utils.recyclerView.GridItemDecorationBuilder;

public class WeeklyCheckInDialog extends BaseDialogFragment<CheckInPresenter> implements CheckInCallback<CheckInPresenter> {


    /**
     * Decides what the confirm button does. It is set from the data's flag and forced to true when
     * a reward arrives.
     */
    private boolean isCheckedIn = false;
    private WeeklyCheckInAdapter adapter;
    private CheckInData checkInData;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.rvCheckInWeek)
    RecyclerView rvCheckInWeek;
    @BindView(R.id.btCheckinConfirm)
    Button btCheckinConfirm;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.ivGiftGet)
    ImageView ivGiftGet;
    @BindView(R.id.tvGiftGetText)
    TextView tvGiftGetText;


    /**
     * CheckInData travels in the arguments Bundle as a Serializable, so it is kept with the
     * fragment's arguments when the fragment is recreated.
     */
    public static WeeklyCheckInDialog newInstance(CheckInData checkInData) {

        WeeklyCheckInDialog dialogFragment = new WeeklyCheckInDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", checkInData);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_weekly_check_in;
    }


    @Override
    protected final int getDimAmount() {
        return 0;
    }

    @Override
    protected final int getDialogTheme() {
        return 0;
    }


    @Override
    protected final void loadData() {
        Bundle bundle = getArguments();
        GlideUtils.loadImage(getActivity(), R.drawable.bg_checkin, ivBg);
        // The presenter is created before either branch, because both the load and any later
        // check-in go through it.
        presenter = new CheckInPresenter(this, getActivity());
        // Arguments holding data are bound at once and skip the load; no arguments or no data
        // means a load through the presenter.
        if (bundle != null && bundle.getSerializable("data") != null) {
            checkInData = (CheckInData) bundle.getSerializable("data");
            if (checkInData != null) {
                bindCheckInData(checkInData);
            }
        } else {
            presenter.loadCheckInData();
        }

    }

    private void bindCheckInData(CheckInData checkInData) {
        btCheckinConfirm.setVisibility(View.VISIBLE);
        // isChcekIn 1 means the user is already checked in. Any other value leaves the button as
        // the check-in action.
        isCheckedIn = checkInData.getIsChcekIn() == 1;
        // Four columns: positions 0 to 3 fill the first row, 4 and 5 take one cell each, and
        // position 6 takes the remaining two, so seven awards fill two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvCheckInWeek.setLayoutManager(layoutManager);
        // The transparent color means the decoration adds only 20 units of spacing between cells.
        GridItemDecoration gridItemDecoration = new GridItemDecorationBuilder(getActivity())
                .setColor(R.color.transparent).setSpacing(20).build();
        rvCheckInWeek.addItemDecoration(gridItemDecoration);
        adapter = new WeeklyCheckInAdapter(checkInData.getAwardList(), checkInData.getDays());
        // the seventh day takes two columns
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> position == 6 ? 2 : 1);
        rvCheckInWeek.setAdapter(adapter);
        // The day count fills the string's placeholder, so 3 consecutive days formats as that
        // sentence with 3.
        tvText.setText(String.format(getString(R.string.signed_consecutive_days), checkInData.getDays()));
        tvTips.setText(checkInData.getRemind());
        if (isCheckedIn) {
            btCheckinConfirm.setText(R.string.string_confirm);
        } else {
            btCheckinConfirm.setText(R.string.checkin);
        }
    }

    @OnClick({R.id.btCheckinConfirm, R.id.ivClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btCheckinConfirm:
                // Before check-in the button calls checkIn and the dialog stays open for the
                // reward; afterwards it just closes.
                if (isCheckedIn) {
                    dismiss();
                } else {
                    presenter.checkIn();
                }
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }


    /**
     * The views come from the ButterKnife bindings and are filled in bindCheckInData or
     * onRewardLoaded, so nothing happens here.
     */
    @Override
    protected final void initViews() {

    }

    @Override
    public final void onRewardLoaded(CheckInReward checkInReward) {
        isCheckedIn = true;
        ivGiftGet.setVisibility(View.VISIBLE);
        tvGiftGetText.setVisibility(View.VISIBLE);
        rvCheckInWeek.setVisibility(View.GONE);
        tvTips.setText(checkInReward.getVipRemind());
        tvText.setText(R.string.congratulations);
        tvGiftGetText.setText(String.format(getString(R.string.signin_reward_get), checkInReward.getName()));
        GlideUtils.loadImage(getActivity(), checkInReward.getIconUrl(), ivGiftGet);
        btCheckinConfirm.setText(R.string.string_confirm);
    }

    @Override
    public final void onCheckInLoaded(CheckInData checkInData) {
        bindCheckInData(checkInData);
    }
}
