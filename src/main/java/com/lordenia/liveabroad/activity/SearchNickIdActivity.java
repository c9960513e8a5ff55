/*
 * A search screen for users, with a list of recommended users shown as the footer of the results
 * list. initData wires both RecyclerViews and adapters, then asks UserSearchPresenter for
 * recommendations. The keyboard search action clears old results and asks the presenter to search.
 * The presenter replies through onSearchResults, which appends to the results adapter, and
 * onUsersLoaded, which fills the recommendation adapter. Tapping a result opens PersonHomeActivity
 * with that user's id.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.MainFirstUserListAdapter;
import com.lordenia.liveabroad.adapter.SearchNickIdAdapter;
import com.lordenia.liveabroad.entity.SearchResult;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.presenter.UserSearchPresenter;
import com.lordenia.liveabroad.callback.SearchCallback;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchNickIdActivity extends BaseMvpActivity<UserSearchPresenter>
        implements SearchCallback<UserSearchPresenter> {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.swipe_target)
    RecyclerView rvUser;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private SearchNickIdAdapter searchAdapter;
    private DividerItemDecoration itemDecoration;
    private RecyclerView rvRecommend;

    private MainFirstUserListAdapter userListAdapter;


    @Override
    protected final void initData() {
        // Created first, because the search action and loadRecommendUsers below both call it.
        presenter = new UserSearchPresenter(this, this, swipeToLoadLayout);


        rvUser.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.dividier);
        itemDecoration.setDrawable(drawable);
        rvUser.setHasFixedSize(true);
        rvUser.setNestedScrollingEnabled(false);
        rvUser.addItemDecoration(itemDecoration);

        searchAdapter = new SearchNickIdAdapter(new ArrayList<>());
        // Keeps the header and footer shown while the results are empty, so the recommendation
        // footer is visible before any search.
        searchAdapter.setHeaderFooterEmpty(true, true);
        View footer = LayoutInflater.from(SearchNickIdActivity.this).inflate(R.layout.footer_guess_you_like, null, false);
        rvRecommend = footer.findViewById(R.id.rvRecommond);

        rvRecommend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvRecommend.setHasFixedSize(true);
        rvRecommend.setNestedScrollingEnabled(false);
        // The same divider instance is shared by both lists.
        rvRecommend.addItemDecoration(itemDecoration);
        // Starts with no users; onUsersLoaded fills it later.
        userListAdapter = new MainFirstUserListAdapter(this, null, true);
        userListAdapter.setOnUserClickListener(new SearchItemClickListener(this));
        rvRecommend.setAdapter(userListAdapter);
        searchAdapter.addFooterView(footer);


        rvUser.setAdapter(searchAdapter);


        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty query shows a toast and returns false, so the action is not consumed.
                if (TextUtils.isEmpty(etSearch.getText())) {
                    CommonUtils.showToast(getString(R.string.search_cannt_be_empty), Toast.LENGTH_SHORT);
                    return false;
                }
                // Old results must be cleared, because onSearchResults appends rather than
                // replaces.
                if (searchAdapter.getData().size() > 0) {
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                }
                // The adapter gets the keyword before the search request goes out.
                searchAdapter.setKeyword(etSearch.getText().toString());
                presenter.searchUser(etSearch.getText().toString());
            }
            // Returns true for the search action and for every other action alike.
            return true;
        });
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps are ignored while a load-more is in progress.
            if (swipeToLoadLayout.isLoadingMore()) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), PersonHomeActivity.class);
            intent.putExtra("id", searchAdapter.getData().get(position).getUserId());
            startActivity(intent);
        });
        presenter.loadRecommendUsers();
    }



    @Override
    public final void onSearchResults(List<SearchResult> results) {
        // Appends, so later pages build up until the next search clears the list.
        searchAdapter.addData(results);
    }

    @Override
    public final void onUsersLoaded(List<Userinfo> results) {
        // Replaces the recommendation list shown in the footer.
        userListAdapter.setUsers(results);
    }


    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.screen_title);
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final boolean hasTitleBar() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_search_nick_id;
    }
}
