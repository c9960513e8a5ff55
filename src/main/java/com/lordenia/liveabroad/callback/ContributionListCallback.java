/*
 * View callback, built on PresenterView, that receives a list of live room contributions together
 * with an integer set id.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface ContributionListCallback<T> extends PresenterView<T> {
    void onContributionsLoaded(List<LiveRoomContribution> contributions, int setId);
}
