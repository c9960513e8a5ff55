/*
 * View callback, built on PresenterView, that receives arena win items together with the user's
 * arena rank, or else an error message as text.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.UserArenaRank;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface ArenaWinCallback<T> extends PresenterView<T> {
    void onArenaRankLoaded(List<WinItem> list, UserArenaRank rank);
    void onError(String error);
}
