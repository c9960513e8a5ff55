/*
 * Completion handler for deleting push tags; on success it reports cleared tags to the activity
 * held by the TagListCallback that created it.
 */
package com.lordenia.liveabroad.activity;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

final class TagDeleteCallback implements TagManager.TCallBack {
    private TagListCallback callback;

    TagDeleteCallback(TagListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMessage(boolean isSuccess, ITagManager.Result result) {
        // A failed delete returns without calling onTagsCleared.
        if (isSuccess)
            MainActivity.onTagsCleared(callback.activity);
    }
}
