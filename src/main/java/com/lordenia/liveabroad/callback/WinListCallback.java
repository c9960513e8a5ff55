/*
 * View callback, built on PresenterView, that receives the list of win items together with the
 * user's UserWin info.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.UserWin;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface WinListCallback<T> extends PresenterView<T> {
    void onWinListLoaded(List<WinItem> list, UserWin info);
}
