/*
 * Reads the current push tags and clears them; an empty list is reported as cleared at once,
 * otherwise ten named tags are deleted and TagDeleteCallback reports success.
 */
package com.lordenia.liveabroad.activity;

import com.umeng.message.tag.TagManager;

import java.util.List;

final class TagListCallback implements TagManager.TagListCallBack {
    final MainActivity activity;

    TagListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(boolean isSuccess, List<String> result) {
        new StringBuilder("TAGS :").append(result.toString());
        if (result.size() == 0) {
            MainActivity.onTagsCleared(activity);
            return;
        }
        // The fixed names are deleted, not the returned list, so any tag outside this set stays.
        activity.pushAgent.getTagManager().deleteTags(new TagDeleteCallback(this), "pushEn", "pushCh", "pushFr", "pushEs", "pushFemale", "pushMale", "pushAuth", "pushUnAuth", "pushVip", "pushUnVip");
    }
}
