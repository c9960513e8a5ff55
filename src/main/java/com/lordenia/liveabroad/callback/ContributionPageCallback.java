/*
 * View callback, built on PresenterView, that receives one list of live room contributions
 * together with the page count.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface ContributionPageCallback<T> extends PresenterView<T> {
    void onContributionsLoaded(List<LiveRoomContribution> list, int pageCount);
}
