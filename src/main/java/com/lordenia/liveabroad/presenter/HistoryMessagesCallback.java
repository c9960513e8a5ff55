/*
 * Receives one page of older IM messages for FeedbackPresenter. An empty page marks that no more
 * history exists. Otherwise the messages are walked from last to first and converted by
 * parseFeedback, and the non-null results go to the view in one list.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.callback.FeedbackCallback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

final class HistoryMessagesCallback implements TIMValueCallBack {
    private FeedbackPresenter presenter;

    HistoryMessagesCallback(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object msgObj) {
        List<TIMMessage> msgs = (List<TIMMessage>) msgObj;
        int size = msgs.size();
        if (size == 0) {
            presenter.hasMoreHistory = false;
            return;
        }
        if (presenter.view != null) {
            List<FeedbackMessage> historyMsgs = new ArrayList<>();
            // Walking backwards reverses the order the SDK returned; messages without a custom
            // element are dropped, so the list can be empty even when size is above 0.
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if (
                        FeedbackPresenter.parseFeedback(msgs.get(i)) != null
                ) {
                    historyMsgs.add(
                            FeedbackPresenter.parseFeedback(msgs.get(i))
                    );
                }

            }
            ((FeedbackCallback) presenter.view).onFeedbackListLoaded(historyMsgs);
        }
    }

    /**
     * Errors leave hasMoreHistory unchanged and notify no one.
     */
    @Override
    public void onError(int code, String desc) {
    }
}
