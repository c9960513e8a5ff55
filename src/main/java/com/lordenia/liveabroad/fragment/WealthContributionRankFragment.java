/*
 * Shows one contribution ranking of an anchor in a plain RecyclerView. newInstance stores the type
 * and anchor in the arguments, onCreateView reads them and builds the list with an empty adapter,
 * and onViewCreated then creates the presenter and asks for the ranking. The reply arrives through
 * onContributionsLoaded and replaces the adapter's data, and errors come back as toasts.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.ContributionAdapter;
import com.lordenia.liveabroad.callback.ContributionListCallback;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.presenter.RankPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a room's contribution ranking (LiveRoomContributionRankDialog): type 1 or 2 of the
 * anchor's ranking through RankPresenter (cmd 3016), shown as rows of item_contribution_rank.
 * The list is built in code.
 */
public class WealthContributionRankFragment extends Fragment implements ContributionListCallback<RankPresenter> {

    private int type;
    private int anchorId;
    private RankPresenter presenter;
    ContributionAdapter adapter;

    public static WealthContributionRankFragment newInstance(int type, int anchorId) {
        WealthContributionRankFragment fragment = new WealthContributionRankFragment();
        // The values go into the arguments Bundle rather than fields, so they survive the
        // framework recreating the fragment.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("anchorId", anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the type stays 0, and with arguments a missing type reads as 1; either
        // way any type other than 2 loads the weekly ranking.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
            anchorId = getArguments().getInt("anchorId", 0);
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ContributionAdapter(new ArrayList<LiveRoomContribution>());
        recyclerView.setAdapter(adapter);
        // A row opens that user's home page.
        adapter.setOnItemClickListener(new WealthRankItemClickListener(this));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made here, after onCreateView has set the adapter, so a reply finds a
        // list to fill.
        presenter = new RankPresenter(this, getActivity());
        // Type 2 asks for the total ranking; any other value, such as 1 or 0, asks for the weekly
        // one.
        if (type == 2) {
            presenter.loadTotalRank(anchorId);
        } else {
            presenter.loadWeeklyRank(anchorId);
        }
    }

    @Override
    public void onContributionsLoaded(List<LiveRoomContribution> contributions, int setId) {
        if (adapter != null) {
            // A null list becomes an empty one, which clears the rows; setId is not used.
            adapter.setNewData(contributions == null ? new ArrayList<LiveRoomContribution>() : contributions);
        }
    }

    @Override
    public void showError(String errMsg) {
        // Errors are shown only while the fragment is attached and the message has text.
        if (getActivity() != null && errMsg != null && !errMsg.isEmpty()) {
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and dropped here; onViewCreated makes a new one if the view is
        // created again.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }
}
