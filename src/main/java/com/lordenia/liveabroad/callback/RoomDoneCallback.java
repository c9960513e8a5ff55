/*
 * Raw-typed view callback that adds one onDone signal to PresenterView.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.base.PresenterView;

public interface RoomDoneCallback extends PresenterView {
    void onDone();
}
