/*
 * View callback for feedback messages, with one method per outcome: a single message loaded, a
 * list loaded, or a message sent, updated or deleted.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface FeedbackCallback<T> extends PresenterView<T> {
    void onFeedbackLoaded(FeedbackMessage message);
    void onFeedbackListLoaded(List<FeedbackMessage> data);
    void onFeedbackSent(FeedbackMessage message);
    void onFeedbackUpdated(FeedbackMessage message);
    void onFeedbackDeleted(FeedbackMessage message);
}
