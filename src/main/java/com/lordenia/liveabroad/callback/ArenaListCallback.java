/*
 * View callback, built on PresenterView, that receives the list of arena items once they are
 * loaded.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.ArenaItem;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface ArenaListCallback<T> extends PresenterView<T> {
    void onArenaItemsLoaded(List<ArenaItem> list);
}
