/*
 * Stand-in for Umeng push (com.umeng.message.tag.TagManager). Keeps the device's tags in memory
 * (at most 1024) and reports each operation through its callback on the main thread.
 */
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    static final int MAX_TAGS = 1024;

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final Set<String> tags = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Tags live only in memory and reach no server here, unlike Umeng's, so the result's interval
     * and errors are never set.
     */
    public void addTags(TCallBack callBack, String... newTags) {
        boolean ok;
        int remain;
        synchronized (tags) {
            List<String> adding = newTags == null ? new ArrayList<>() : Arrays.asList(newTags);
            Set<String> merged = new LinkedHashSet<>(tags);
            merged.addAll(adding);
            ok = merged.size() <= MAX_TAGS;
            if (ok) {
                tags.clear();
                tags.addAll(merged);
            }
            remain = MAX_TAGS - tags.size();
        }
        report(callBack, ok, remain);
    }

    public void deleteTags(TCallBack callBack, String... oldTags) {
        int remain;
        synchronized (tags) {
            if (oldTags != null) {
                tags.removeAll(Arrays.asList(oldTags));
            }
            remain = MAX_TAGS - tags.size();
        }
        report(callBack, true, remain);
    }

    public void getTags(TagListCallBack callBack) {
        List<String> copy;
        synchronized (tags) {
            copy = new ArrayList<>(tags);
        }
        if (callBack != null) {
            handler.post(() -> callBack.onMessage(true, copy));
        }
    }

    private void report(TCallBack callBack, boolean ok, int remain) {
        if (callBack == null) {
            return;
        }
        ITagManager.Result result = new ITagManager.Result(ok ? ITagManager.SUCCESS : ITagManager.FAIL,
                ok ? "" : "too many tags", remain);
        handler.post(() -> callBack.onMessage(ok, result));
    }
}
