/*
 * ButterKnife click binding that forwards a click to MsgFeedbackActivity.onViewClicked;
 * DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FeedbackBindingClick extends DebouncingOnClickListener {
    private MsgFeedbackActivity_ViewBinding binding;
    private MsgFeedbackActivity activity;

    FeedbackBindingClick(MsgFeedbackActivity_ViewBinding binding, MsgFeedbackActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed on, so the activity gets no indication of which bound
        // view fired.
        this.activity.onViewClicked();
    }
}
