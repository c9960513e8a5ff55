/*
 * Shows the arena ranking as anchors by gifts received (rankType 1) or rich users by gifts sent
 * (rankType 2). The header's segmented control switches the type. A reload runs on that switch, on
 * pull-to-refresh and each time the page becomes visible. ArenaRankPresenter answers through
 * onArenaRankLoaded, which replaces the list, stamps the refresh time and fills the bottom bar
 * with the current user's rank. It answers through onError, which puts the error message where the
 * time would go.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.ArenaRankAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.ArenaWinCallback;
import com.lordenia.liveabroad.entity.UserArenaRank;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.presenter.ArenaRankPresenter;
import com.lordenia.liveabroad.utils.GlideUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PKArenaRankingFragment extends BaseMvpFragment<ArenaRankPresenter> implements ArenaWinCallback<ArenaRankPresenter> {

    private ArenaRankAdapter adapter;
    @BindView(R.id.swipe_target)
    RecyclerView rvRanking;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.ivTopThree)
    ImageView ivTopThree;
    @BindView(R.id.tvReceiveGift)
    TextView tvReceiveGift;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    /**
     * Must be 1 or 2: it picks both the request sent to the presenter and which format strings the
     * bottom bar uses.
     */
    private int rankType = 1;
    private SegmentedGroup segmentedGroup;
    private TextView tvRefreshTime;

    public static PKArenaRankingFragment newInstance() {
        return new PKArenaRankingFragment();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_pk_arena_ranking;
    }

    @Override
    protected final void initView() {

        presenter = new ArenaRankPresenter(this, getActivity(), swipeToLoadLayout);
    }

    private void requestRanking() {
        presenter.loadArenaRank(rankType);
    }

    @Override
    protected final void initData() {

        swipeToLoadLayout.setOnRefreshListener(() -> {
            requestRanking();
        });

    }

    @Override
    protected final void initListeners() {
        // Only pull-to-refresh is offered; each response replaces the whole list.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        rvRanking.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ArenaRankAdapter(2, new ArrayList<>());
        View header = getLayoutInflater().inflate(R.layout.header_arena_rank, null);
        ImageView ivHeader = header.findViewById(R.id.ivHeaderBg);
        GlideUtils.loadImage(getActivity(), R.drawable.bg_arena_rank_header, ivHeader);
        segmentedGroup = header.findViewById(R.id.segmented);
        tvRefreshTime = header.findViewById(R.id.tvRefreshTime);
        TextView tvNameType = header.findViewById(R.id.tvNameType);
        TextView tvType = header.findViewById(R.id.tvType);
        segmentedGroup.setOnCheckedChangeListener((group, checkedId) -> onRankTypeChanged(tvNameType, tvType, group, checkedId));
        adapter.setHeaderView(header);
        rvRanking.setAdapter(adapter);

        // The first load happens here, so initView must already have created the presenter.
        presenter.loadArenaRank(rankType);

    }

    private void onRankTypeChanged(TextView tvNameType, TextView tvType, RadioGroup group, int checkedId) {
        // An id other than the two buttons leaves rankType and the labels unchanged but still
        // triggers a reload.
        switch (checkedId) {
            case R.id.rbAnchor:
                rankType = 1;tvNameType.setText(R.string.string_anchor_nick);
                tvType.setText(R.string.receive_gift_price);
                break;
            case R.id.rbRichman:
                rankType = 2;tvNameType.setText(R.string.string_rich_nick);
                tvType.setText(R.string.send_gift_price);
                break;
        }
        presenter.loadArenaRank(rankType);
    }


    @Override
    protected final void onVisibleToUser() {
        super.onVisibleToUser();
        if(presenter!=null)
            presenter.loadArenaRank(rankType);
    }

    @Override
    protected final void loadData() {

    }


    @Override
    public final void onArenaRankLoaded(List<WinItem> rankList, UserArenaRank rankBean) {

        // Uses the device clock at the moment the response arrives. The fields are not
        // zero-padded, so 9:07:05 shows as 9:7:5, and the month is shifted because Calendar months
        // start at 0.
        Calendar calendar = Calendar.getInstance();
        tvRefreshTime.setText(String.format(getString(R.string.data_update_at_time), String.format("%s-%s-%s %s:%s:%s",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND))
        ));

        // Cleared before adding because every load returns the full ranking; appending would
        // duplicate rows.
        adapter.getData().clear();
        adapter.addData(rankList);
        // Without the user's own rank entry the bottom bar is hidden entirely.
        if (rankBean != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadPlaceholderImage(getActivity(), AppStatus.getInstance().getUserInfo().getHeadImg(), ivAvatar);
            // An empty ranking shows no badge or number, only the "nobody ranked" message.
            if (adapter.getData().size() == 0) {
                ivTopThree.setVisibility(View.GONE);
                tvRank.setVisibility(View.GONE);
                tvRank.setText("");
                tvReceiveGift.setText(R.string.no_anchor_in_arena_rank);
            } else {
                int rank = rankBean.getRank();
                // Ranks 1 to 3 get a badge image instead of the number.
                if (rank == 1 || rank == 2 || rank == 3) {
                    ivTopThree.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    tvRank.setText("");
                    if (rankBean.getRank() == 1) {
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_no_1, ivTopThree);
                    } else if (rankBean.getRank() == 2) {
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_no_2, ivTopThree);
                    } else {
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_no_3, ivTopThree);
                    }

                } else {
                    ivTopThree.setVisibility(View.GONE);
                    tvRank.setVisibility(View.VISIBLE);
                    // -1 means the user is not ranked
                    if (rankBean.getRank() == -1) {
                        tvRank.setText(R.string.not_ranked);
                    } else {
                        // Ranks above 99 are capped as text: a rank of 150 shows "99+", while 42
                        // shows "42".
                        tvRank.setText(String.valueOf(rankBean.getRank()>99?"99+":rankBean.getRank()));
                    }

                }

                // Unranked users see their income and value; ranked users see their income and
                // rank. The anchor and rich types use different format strings for each case.
                if (rankBean.getRank() == -1) {
                    if(rankType ==1){
                        tvReceiveGift.setText(String.format(getString(R.string.arena_not_in_rank), rankBean.getNick(), String.valueOf(rankBean.getIncome()), String.valueOf(rankBean.getValue())));

                    }else{
                        tvReceiveGift.setText(String.format(getString(R.string.arena_rich_not_in_rank), rankBean.getNick(), String.valueOf(rankBean.getIncome()), String.valueOf(rankBean.getValue())));

                    }


                }else{
                    if(rankType ==1){
                        tvReceiveGift.setText(String.format(getString(R.string.arena_in_rank), rankBean.getNick(), String.valueOf(rankBean.getIncome()), String.valueOf(rankBean.getRank())));

                    }else{
                    tvReceiveGift.setText(String.format(getString(R.string.arena_rich_in_rank), rankBean.getNick(), String.valueOf(rankBean.getIncome()), String.valueOf(rankBean.getRank())));}


                }
            }

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError(String errorMsg) {
        // The error text goes into the refresh-time label in place of a timestamp, and the list
        // and bottom bar keep their previous content.
        tvRefreshTime.setText(String.format(getString(R.string.data_update_at_time), errorMsg));
    }



}
