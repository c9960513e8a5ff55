/*
 * Turns a user search response into a one-element result list for UserSearchPresenter's view, or
 * into a not-found message built from the original search condition. The condition is captured at
 * request time, so the message quotes what was searched.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.SearchResult;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class SearchUserCallback implements OkGoCallback {

    private UserSearchPresenter presenter;
    private String condition;

    SearchUserCallback(UserSearchPresenter presenter, String condition) {
        this.presenter = presenter;
        this.condition = condition;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        SearchResult result = JSON.parseObject(json.optString("userData"), SearchResult.class);
        // A null result and a userId of 0 both count as not found; for example, searching abc
        // fills the no_search_userid format string with abc and shows it through showError.
        if (result == null || result.getUserId() == 0) {
            presenter.showError(String.format(presenter.context.getString(R.string.no_search_userid), condition));
        } else {
            // The view takes a list, so the single match is wrapped in one.
            ArrayList<SearchResult> searchResults = new ArrayList<>();
            searchResults.add(result);
            if (presenter.view != null) {
                presenter.view.onSearchResults(searchResults);
            }
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
    }
}
