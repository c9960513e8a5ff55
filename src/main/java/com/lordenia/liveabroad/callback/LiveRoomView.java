/*
 * Raw-typed view callback for a live room that receives count and index changes, contribution
 * updates paired with an action string, microphone position lists with host info, and join and
 * leave notices.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface LiveRoomView extends PresenterView {
    void onCountChanged(int count);

    void onContributionsUpdated(String action, LiveRoomContribution fireContribution, LiveRoomContribution focusContribution);

    void onMicPositionsUpdated(List<AudioPosition> positions, AudioRoomHost info);

    void onIndexChanged(int index);

    void onRoomJoined();

    void onRoomLeft();
}
