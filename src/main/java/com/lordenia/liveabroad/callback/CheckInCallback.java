/*
 * View callback, built on PresenterView, that receives check-in data and, through a separate
 * method, the check-in reward data.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.base.PresenterView;

public interface CheckInCallback<T> extends PresenterView<T> {
    void onCheckInLoaded(CheckInData data);

    void onRewardLoaded(CheckInReward data);
}
