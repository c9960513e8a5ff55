/*
 * View callback, built on PresenterView, that receives search results and, through a separate
 * method, a list of user info entries.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.SearchResult;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface SearchCallback<T> extends PresenterView<T> {
    void onSearchResults(List<SearchResult> data);
    void onUsersLoaded(List<Userinfo> data);
}
