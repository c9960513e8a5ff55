/*
 * Shows a win-count ranking for the period given by the "type" argument, reloaded by
 * pull-to-refresh. WinListPresenter answers through onWinListLoaded, which appends rows and fills
 * the bottom bar with the user's own rank, avatar, nickname and win count. The list setup lives in
 * loadData, so refreshData relies on loadData having run and created the adapter.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.ArenaRankAdapter;
import com.lordenia.liveabroad.callback.WinListCallback;
import com.lordenia.liveabroad.entity.UserWin;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.presenter.WinListPresenter;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Win-count ranking for the period chosen by the "type" argument. The list and the user's own bar
 * are built in loadData, not initListeners.
 */
public class PkRankingFragment extends BaseMvpFragment<WinListPresenter> implements WinListCallback<WinListPresenter> {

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
    @BindView(R.id.tvNickName)
    TextView tvNickName;

    /**
     * Stays 0 until loadData reads the argument, and 0 gives an empty period label in the bottom
     * bar.
     */
    private int type = 0;

    /**
     * The type is read back only in loadData. If the fragment is built without this factory, it
     * finishes its activity.
     */
    public static PkRankingFragment newInstance(int type) {
        Bundle args = new Bundle();
         args.putInt("type",type);
        PkRankingFragment fragment = new PkRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_pk_arena_ranking;
    }

    @Override
    protected final void initView() {

        presenter = new WinListPresenter(this, getActivity(), swipeToLoadLayout);
    }

    @Override
    protected final void initData() {

        swipeToLoadLayout.setOnRefreshListener(() -> {
            refreshData();
        });
    }

    /**
     * onWinListLoaded appends, so the old rows are cleared and the view notified before the list
     * is fetched again.
     */
    private void refreshData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        presenter.loadWinList(type);
    }


    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void loadData() {
        // Returns before the adapter is created, so nothing else in this method runs without
        // arguments.
        if(getArguments()==null){
            if(getActivity()!=null) {
                getActivity().finish();
            }
            return;
        }
        type = getArguments().getInt("type");
        rvRanking.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ArenaRankAdapter(1,new ArrayList<>());
        View header = getLayoutInflater().inflate(R.layout.layout_rank_header,null);
        TextView tvType = header.findViewById(R.id.tvType);
        tvType.setText(R.string.pk_win_count);
        adapter.setHeaderView(header);
        rvRanking.setAdapter(adapter);
       presenter.loadWinList(type);
       // Load-more is switched off because the whole ranking arrives in one response.
       swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public final void onWinListLoaded(List<WinItem> items, UserWin userWin) {
        // Appends only; a fresh list depends on refreshData having cleared it first.
        adapter.addData(items);
        if (userWin != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            // With an empty ranking the avatar, nickname and badge are hidden, and a "nobody
            // ranked" message is shown instead.
            if (items.size() > 0) {
                ivAvatar.setVisibility(View.VISIBLE);
                tvNickName.setVisibility(View.VISIBLE);
                // Ranks 1 to 3 show a badge image. Any other rank shows the entity's getSimpleRank
                // text in the number field.
                switch (userWin.getWinRank()){
                    case 1:
                        ivTopThree.setVisibility(View.VISIBLE);
                        tvRank.setVisibility(View.GONE);
                        tvRank.setText("");
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_no_1, ivTopThree);
                        break;
                    case 2:
                        ivTopThree.setVisibility(View.VISIBLE);
                        tvRank.setVisibility(View.GONE);
                        tvRank.setText("");
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_no_2, ivTopThree);
                        break;
                    case 3:
                        ivTopThree.setVisibility(View.VISIBLE);
                        tvRank.setVisibility(View.GONE);
                        tvRank.setText("");
                        GlideUtils.loadImage(getActivity(), R.drawable.ic_no_3, ivTopThree);
                        break;
                    default:
                        ivTopThree.setVisibility(View.GONE);
                        tvRank.setVisibility(View.VISIBLE);
                        tvRank.setText(userWin.getSimpleRank());
                        break;
                }
                GlideUtils.loadPlaceholderImage(getActivity(), userWin.getHeadImg(), ivAvatar);
                tvNickName.setText(userWin.getNick());
                String      string = "";
                // 1: today, 2: yesterday, 3: this week
                switch (type) {
                    case 1:
                        string = getString(R.string.today);
                        break;
                    case 2:
                        string = getString(R.string.yestorday);
                        break;
                    case 3:
                        string = getString(R.string.this_week);
                        break;

                    default:
                        break;
                }
                // Fills the format with the period label and the win count; a type outside 1 to 3
                // leaves the label empty.
                tvReceiveGift.setText(getString(R.string.your_win_pk_count_today, string, userWin.getWinNum()));
            } else {
                ivTopThree.setVisibility(View.GONE);
                ivAvatar.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);
                tvReceiveGift.setText(R.string.no_anchor_in_arena_rank);
            }
            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
