/*
 * Push tag-manager callback for MainActivity that ignores its result, so a tag operation's success
 * or failure has no effect here.
 */
package com.lordenia.liveabroad.activity;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

final class EmptyTagCallback implements TagManager.TCallBack {
    private MainActivity activity;

    EmptyTagCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(boolean isSuccess, ITagManager.Result result) {

    }
}
